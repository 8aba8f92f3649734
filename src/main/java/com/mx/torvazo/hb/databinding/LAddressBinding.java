/*
 * Binds the l_address layout: a RelativeLayout root with a plain View at iv_exit_line and four
 * TextViews at tv_des, tv_des2, tv_ok and tv_title. inflate builds the tree and passes it to bind.
 * bind looks the five children up in that order and builds the binding only when all are found.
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

public final class LAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as View, so any view class at iv_exit_line satisfies the lookup.
   */
  @NonNull
  public final View ivExitLine;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvDes2;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  private LAddressBinding(@NonNull RelativeLayout rootView, @NonNull View ivExitLine,
      @NonNull TextView tvDes, @NonNull TextView tvDes2, @NonNull TextView tvOk,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivExitLine = ivExitLine;
    this.tvDes = tvDes;
    this.tvDes2 = tvDes2;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the flag below decides attaching, and requires parent to be non-null
    // when true.
    View root = inflater.inflate(R.layout.l_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LAddressBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Worked case: if only tv_ok is missing, iv_exit_line, tv_des and tv_des2 are found. Then id
      // is set to tv_ok, the lookup returns null, and the message names tv_ok. The three views
      // already found are discarded.
      id = R.id.iv_exit_line;
      View ivExitLine = ViewBindings.findChildViewById(rootView, id);
      if (ivExitLine == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_des2;
      TextView tvDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes2 == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; another root type throws ClassCastException.
      return new LAddressBinding((RelativeLayout) rootView, ivExitLine, tvDes, tvDes2, tvOk,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
