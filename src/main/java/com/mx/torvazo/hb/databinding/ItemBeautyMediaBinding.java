/*
 * Holds typed references to a ShapeableImageView, an ImageView and four TextViews in the
 * item_beauty_media layout, whose root is a LinearLayout. Both inflate overloads delegate to bind,
 * which can also be called on an existing view. bind looks up the six children in order and
 * creates the object only if every one exists. Otherwise it throws a NullPointerException naming
 * the first one missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;

public final class ItemBeautyMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivBeautyFigure;

  @NonNull
  public final ImageView ivLiveState;

  @NonNull
  public final TextView tvBeautyTitle;

  @NonNull
  public final TextView tvMainArticleSource;

  @NonNull
  public final TextView tvMainArticleTime;

  @NonNull
  public final TextView tvMediaDuration;

  /**
   * Private, so every instance has passed all six lookups in bind.
   */
  private ItemBeautyMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivBeautyFigure, @NonNull ImageView ivLiveState,
      @NonNull TextView tvBeautyTitle, @NonNull TextView tvMainArticleSource,
      @NonNull TextView tvMainArticleTime, @NonNull TextView tvMediaDuration) {
    this.rootView = rootView;
    this.ivBeautyFigure = ivBeautyFigure;
    this.ivLiveState = ivLiveState;
    this.tvBeautyTitle = tvBeautyTitle;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMediaDuration = tvMediaDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeautyMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeautyMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so a non-null parent only supplies layout params; addView below attaches
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_beauty_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBeautyMediaBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still on the failed ID. If iv_beauty_figure,
    // iv_live_state and tv_beauty_title are found but tv_main_article_source is not, the last two
    // lookups are skipped and the message names tv_main_article_source.
    missingId: {
      id = R.id.iv_beauty_figure;
      ShapeableImageView ivBeautyFigure = ViewBindings.findChildViewById(rootView, id);
      if (ivBeautyFigure == null) {
        break missingId;
      }

      id = R.id.iv_live_state;
      ImageView ivLiveState = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveState == null) {
        break missingId;
      }

      id = R.id.tv_beauty_title;
      TextView tvBeautyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_article_source;
      TextView tvMainArticleSource = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleSource == null) {
        break missingId;
      }

      id = R.id.tv_main_article_time;
      TextView tvMainArticleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleTime == null) {
        break missingId;
      }

      id = R.id.tv_media_duration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the bound view must be a LinearLayout for the
      // cast.
      return new ItemBeautyMediaBinding((LinearLayout) rootView, ivBeautyFigure, ivLiveState,
          tvBeautyTitle, tvMainArticleSource, tvMainArticleTime, tvMediaDuration);
    }
    // getResourceName turns the int ID into its full resource name so the error names the child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
