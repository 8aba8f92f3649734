/*
 * Binds the l_dialog_exit layout, rooted in a RelativeLayout, to one plain View and four
 * TextViews. Both inflate methods end in bind, which finds the five children by ID in a fixed
 * order and either returns a fully populated binding or throws, naming the first absent one.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class LDialogExitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view type under iv_exit_line, and callers get no
   * ImageView-specific methods from this field.
   */
  @NonNull
  public final View ivExitLine;

  @NonNull
  public final TextView tvExitDes;

  @NonNull
  public final TextView tvExitLeft;

  @NonNull
  public final TextView tvExitRight;

  @NonNull
  public final TextView tvExitTitle;

  private LDialogExitBinding(@NonNull RelativeLayout rootView, @NonNull View ivExitLine,
      @NonNull TextView tvExitDes, @NonNull TextView tvExitLeft, @NonNull TextView tvExitRight,
      @NonNull TextView tvExitTitle) {
    this.rootView = rootView;
    this.ivExitLine = ivExitLine;
    this.tvExitDes = tvExitDes;
    this.tvExitLeft = tvExitLeft;
    this.tvExitRight = tvExitRight;
    this.tvExitTitle = tvExitTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LDialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LDialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used here for layout parameters; the attaching is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.l_dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LDialogExitBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is updated before every lookup, so the throw after this block reports the view that was
    // not found. For example, if the first two views are present and tv_exit_left is absent, the
    // message names tv_exit_left.
    missingId: {
      id = R.id.iv_exit_line;
      View ivExitLine = ViewBindings.findChildViewById(rootView, id);
      if (ivExitLine == null) {
        break missingId;
      }

      id = R.id.tv_exit_des;
      TextView tvExitDes = ViewBindings.findChildViewById(rootView, id);
      if (tvExitDes == null) {
        break missingId;
      }

      id = R.id.tv_exit_left;
      TextView tvExitLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvExitLeft == null) {
        break missingId;
      }

      id = R.id.tv_exit_right;
      TextView tvExitRight = ViewBindings.findChildViewById(rootView, id);
      if (tvExitRight == null) {
        break missingId;
      }

      id = R.id.tv_exit_title;
      TextView tvExitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExitTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new LDialogExitBinding((RelativeLayout) rootView, ivExitLine, tvExitDes, tvExitLeft,
          tvExitRight, tvExitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
