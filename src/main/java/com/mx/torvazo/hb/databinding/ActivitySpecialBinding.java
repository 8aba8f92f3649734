/*
 * Maps the activity_special layout, rooted in a RelativeLayout, onto six typed fields: a
 * background frame, a back button, an image, a list, a refresh container and a title. inflate
 * builds the tree and hands it to bind. bind resolves the ids in declaration order and throws on
 * the first one that is absent. getRoot returns a RelativeLayout here, matching the cast in bind.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySpecialBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to RelativeLayout; getRoot exposes it so the caller
   * can place the whole tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flActionbarBg;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivSpecialPic;

  @NonNull
  public final RecyclerView rvSpecial;

  @NonNull
  public final SmartRefreshLayout srlSpecialRefresh;

  @NonNull
  public final TextView tvSpecialTitle;

  private ActivitySpecialBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flActionbarBg, @NonNull ImageButton ibBack,
      @NonNull ImageView ivSpecialPic, @NonNull RecyclerView rvSpecial,
      @NonNull SmartRefreshLayout srlSpecialRefresh, @NonNull TextView tvSpecialTitle) {
    this.rootView = rootView;
    this.flActionbarBg = flActionbarBg;
    this.ibBack = ibBack;
    this.ivSpecialPic = ivSpecialPic;
    this.rvSpecial = rvSpecial;
    this.srlSpecialRefresh = srlSpecialRefresh;
    this.tvSpecialTitle = tvSpecialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated root itself, which is what bind casts.
    // The optional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.activity_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor call to the throw. For example, a layout lacking
    // rv_special passes the first three checks and stops with id set to rv_special, and the
    // message names that id; srl_special_refresh and tv_special_title are never checked.
    missingId: {
      id = R.id.fl_actionbar_bg;
      FrameLayout flActionbarBg = ViewBindings.findChildViewById(rootView, id);
      if (flActionbarBg == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_special_pic;
      ImageView ivSpecialPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecialPic == null) {
        break missingId;
      }

      id = R.id.rv_special;
      RecyclerView rvSpecial = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecial == null) {
        break missingId;
      }

      id = R.id.srl_special_refresh;
      SmartRefreshLayout srlSpecialRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlSpecialRefresh == null) {
        break missingId;
      }

      id = R.id.tv_special_title;
      TextView tvSpecialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the view passed to bind is not a
      // RelativeLayout, even when all six children exist.
      return new ActivitySpecialBinding((RelativeLayout) rootView, flActionbarBg, ibBack,
          ivSpecialPic, rvSpecial, srlSpecialRefresh, tvSpecialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
