/*
 * Binds the item_vedio_banner layout: a FrameLayout root with a banner image, a play icon, a title
 * TextView and a NormalGSYVideoPlayer. inflate builds the tree and calls bind, which looks up the
 * four children by ID in that order. The binding is created only when all four are present. It
 * uses the same three IDs as ItemTextBannerBinding plus videoplayer.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public final class ItemVedioBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBannerImg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvBannerTitle;

  @NonNull
  public final NormalGSYVideoPlayer videoplayer;

  private ItemVedioBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBannerImg,
      @NonNull ImageView ivPlay, @NonNull TextView tvBannerTitle,
      @NonNull NormalGSYVideoPlayer videoplayer) {
    this.rootView = rootView;
    this.ivBannerImg = ivBannerImg;
    this.ivPlay = ivPlay;
    this.tvBannerTitle = tvBannerTitle;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVedioBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVedioBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_vedio_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVedioBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.iv_banner_img;
      ImageView ivBannerImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImg == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_banner_title;
      TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTitle == null) {
        break missingId;
      }

      id = R.id.videoplayer;
      // The video player is looked up last. A layout missing it still passes the three earlier
      // checks before the exception names videoplayer.
      NormalGSYVideoPlayer videoplayer = ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      // Casting the root requires the layout root to be a FrameLayout.
      return new ItemVedioBannerBinding((FrameLayout) rootView, ivBannerImg, ivPlay, tvBannerTitle,
          videoplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
