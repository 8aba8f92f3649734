/*
 * Holds the two named views of the ac_pay_result layout, a TextView under button_pay_done and a
 * TitleLayout, alongside its LinearLayout root. inflate builds the tree and calls bind, which
 * checks button_pay_done first and titleLayout second. A binding exists only when both are
 * present.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcPayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonPayDone;

  @NonNull
  public final TitleLayout titleLayout;

  private AcPayResultBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonPayDone,
      @NonNull TitleLayout titleLayout) {
    this.rootView = rootView;
    this.buttonPayDone = buttonPayDone;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, while attaching waits for the explicit addView below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ac_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcPayResultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_pay_done;
      TextView buttonPayDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonPayDone == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind expects the view passed in to be the LinearLayout
      // root of ac_pay_result itself.
      return new AcPayResultBinding((LinearLayout) rootView, buttonPayDone, titleLayout);
    }
    // If both views are missing, the message names button_pay_done, since that break happens
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
