/*
 * Holds the views of the item_main_media layout: a preview ShapeableImageView and TextViews for
 * source, state, time, title and media duration. It has no broadcast-label view and adds a
 * duration view. inflate builds the tree and bind checks the six ids in order. bind creates the
 * holder only if every lookup succeeds, otherwise it throws with the first missing id's name. The
 * shared ids are resolved within this layout's root alone.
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

public final class ItemMainMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivMainArticlePreview;

  @NonNull
  public final TextView tvMainArticleSource;

  @NonNull
  public final TextView tvMainArticleState;

  @NonNull
  public final TextView tvMainArticleTime;

  @NonNull
  public final TextView tvMainArticleTitle;

  @NonNull
  public final TextView tvMediaDuration;

  /**
   * The parameters follow the same order bind finds the views in. Five TextViews share one type,
   * so a reordering would still compile but would bind the wrong views.
   */
  private ItemMainMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivMainArticlePreview, @NonNull TextView tvMainArticleSource,
      @NonNull TextView tvMainArticleState, @NonNull TextView tvMainArticleTime,
      @NonNull TextView tvMainArticleTitle, @NonNull TextView tvMediaDuration) {
    this.rootView = rootView;
    this.ivMainArticlePreview = ivMainArticlePreview;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleState = tvMainArticleState;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMainArticleTitle = tvMainArticleTitle;
    this.tvMediaDuration = tvMediaDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the view is attached only through the explicit addView call.
    View root = inflater.inflate(R.layout.item_main_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This id is also used in ItemMainArticleBinding. Each bind searches only its own root, so
      // the two layouts do not clash.
      id = R.id.iv_main_article_preview;
      ShapeableImageView ivMainArticlePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMainArticlePreview == null) {
        break missingId;
      }

      id = R.id.tv_main_article_source;
      TextView tvMainArticleSource = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleSource == null) {
        break missingId;
      }

      id = R.id.tv_main_article_state;
      TextView tvMainArticleState = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleState == null) {
        break missingId;
      }

      id = R.id.tv_main_article_time;
      TextView tvMainArticleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleTime == null) {
        break missingId;
      }

      id = R.id.tv_main_article_title;
      TextView tvMainArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleTitle == null) {
        break missingId;
      }

      // Checked last, so a layout missing only this view fails after the five earlier lookups
      // succeed, and the message names tv_media_duration.
      id = R.id.tv_media_duration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout.
      return new ItemMainMediaBinding((LinearLayout) rootView, ivMainArticlePreview,
          tvMainArticleSource, tvMainArticleState, tvMainArticleTime, tvMainArticleTitle,
          tvMediaDuration);
    }
    // id still holds the id whose lookup returned null, because each assignment happens before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
