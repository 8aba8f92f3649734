/*
 * Holds the views of the item_lecture_horizonatl_media layout: a LinearLayout root with a duration
 * TextView, a ShapeableImageView and a title TextView. The inflate overloads inflate the layout
 * and pass the root to bind. bind checks the three ids in turn and builds the holder only when
 * none is missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;

public final class ItemLectureHorizonatlMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its iv prefix, this field is a TextView, and bind fetches it with that type.
   */
  @NonNull
  public final TextView ivHoriDuration;

  @NonNull
  public final ShapeableImageView ivHoriImg;

  @NonNull
  public final TextView tvHoriTitle;

  private ItemLectureHorizonatlMediaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivHoriDuration, @NonNull ShapeableImageView ivHoriImg,
      @NonNull TextView tvHoriTitle) {
    this.rootView = rootView;
    this.ivHoriDuration = ivHoriDuration;
    this.ivHoriImg = ivHoriImg;
    this.tvHoriTitle = tvHoriTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLectureHorizonatlMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLectureHorizonatlMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides only whether addView runs; the inflater itself never attaches, but it
    // uses parent for layout params.
    View root = inflater.inflate(R.layout.item_lecture_horizonatl_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLectureHorizonatlMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_hori_duration;
      TextView ivHoriDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivHoriDuration == null) {
        break missingId;
      }

      id = R.id.iv_hori_img;
      // The lookup's return type is inferred from this variable, so a view with this id of an
      // incompatible class fails here with a ClassCastException rather than producing null.
      ShapeableImageView ivHoriImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHoriImg == null) {
        break missingId;
      }

      id = R.id.tv_hori_title;
      TextView tvHoriTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHoriTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout.
      return new ItemLectureHorizonatlMediaBinding((LinearLayout) rootView, ivHoriDuration,
          ivHoriImg, tvHoriTitle);
    }
    // id holds the first id whose lookup returned null; its resource name is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
