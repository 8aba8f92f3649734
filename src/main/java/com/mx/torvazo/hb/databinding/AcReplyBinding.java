/*
 * Binds the ac_reply layout's required children (a round button, a RecyclerView and a QMUI top
 * bar) to typed fields under a LinearLayout root. Both inflate overloads funnel into bind, which
 * finds every child before the private constructor runs, so a binding object never holds a null
 * field.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class AcReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton buttonAddCommentNon;

  @NonNull
  public final RecyclerView recyclerviewCommentDetails;

  @NonNull
  public final QMUITopBar topbar;

  private AcReplyBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton buttonAddCommentNon,
      @NonNull RecyclerView recyclerviewCommentDetails, @NonNull QMUITopBar topbar) {
    this.rootView = rootView;
    this.buttonAddCommentNon = buttonAddCommentNon;
    this.recyclerviewCommentDetails = recyclerviewCommentDetails;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the inflated root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_add_comment_non;
      QMUIRoundButton buttonAddCommentNon = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCommentNon == null) {
        break missingId;
      }

      id = R.id.recyclerview_comment_details;
      RecyclerView recyclerviewCommentDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCommentDetails == null) {
        break missingId;
      }

      id = R.id.topbar;
      QMUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view message.
      return new AcReplyBinding((LinearLayout) rootView, buttonAddCommentNon,
          recyclerviewCommentDetails, topbar);
    }
    // Reached only through a break; getResourceName turns the int id into the package:type/name
    // form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
