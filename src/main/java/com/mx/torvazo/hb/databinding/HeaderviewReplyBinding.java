/*
 * Holds a typed reference to one TextView inside the headerview_reply layout, whose root is a
 * LinearLayout. Both inflate overloads delegate to bind, which checks for that child and throws if
 * it is absent.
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

public final class HeaderviewReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewReplyNumber;

  private HeaderviewReplyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewReplyNumber) {
    this.rootView = rootView;
    this.textviewReplyNumber = textviewReplyNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderviewReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderviewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params; addView below attaches on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.headerview_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderviewReplyBinding bind(@NonNull View rootView) {
    // With only one child to find, the check is done inline instead of through a labeled block.
    TextView textviewReplyNumber = ViewBindings.findChildViewById(rootView, R.id.textview_reply_number);
    if (textviewReplyNumber == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textview_reply_number);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the bound view to be a LinearLayout.
    return new HeaderviewReplyBinding((LinearLayout) rootView, textviewReplyNumber);
  }
}
