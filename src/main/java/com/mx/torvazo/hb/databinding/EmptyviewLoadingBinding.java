/*
 * Binds the emptyview_loading layout to final fields: a LinearLayout root holding a refresh
 * button, an error image, a loading spinner and a detail text. The inflate overloads pass their
 * root into bind. bind checks the four children in a fixed order and throws on the first one that
 * is absent, so any instance it returns has no null fields.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class EmptyviewLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton buttonEmptyRefresh;

  @NonNull
  public final ImageView imageviewEmptyErrPic;

  @NonNull
  public final QMUILoadingView loadviewEmpty;

  @NonNull
  public final TextView textviewEmptyDetail;

  private EmptyviewLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton buttonEmptyRefresh, @NonNull ImageView imageviewEmptyErrPic,
      @NonNull QMUILoadingView loadviewEmpty, @NonNull TextView textviewEmptyDetail) {
    this.rootView = rootView;
    this.buttonEmptyRefresh = buttonEmptyRefresh;
    this.imageviewEmptyErrPic = imageviewEmptyErrPic;
    this.loadviewEmpty = loadviewEmpty;
    this.textviewEmptyDetail = textviewEmptyDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emptyview_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyviewLoadingBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so it still holds the ID being looked up when a
    // break leaves the block. This lets the message name exactly that view.
    int id;
    missingId: {
      id = R.id.button_empty_refresh;
      QMUIRoundButton buttonEmptyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmptyRefresh == null) {
        break missingId;
      }

      id = R.id.imageview_empty_err_pic;
      ImageView imageviewEmptyErrPic = ViewBindings.findChildViewById(rootView, id);
      if (imageviewEmptyErrPic == null) {
        break missingId;
      }

      id = R.id.loadview_empty;
      QMUILoadingView loadviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (loadviewEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_detail;
      TextView textviewEmptyDetail = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyDetail == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A different root type would throw
      // ClassCastException here rather than the NullPointerException below.
      return new EmptyviewLoadingBinding((LinearLayout) rootView, buttonEmptyRefresh,
          imageviewEmptyErrPic, loadviewEmpty, textviewEmptyDetail);
    }
    // Example: if loadview_empty is missing, the first two lookups succeed and the third breaks
    // with id set to R.id.loadview_empty. The message then ends with its full resource name, in
    // the form package:id/loadview_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
