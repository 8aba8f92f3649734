/*
 * Holds the six views of the item_main_article layout: a preview ShapeableImageView and five
 * TextViews for broadcast label, source, state, time and title. inflate builds the view tree from
 * that layout and passes the root to bind. bind looks up the ids one after another and calls the
 * private constructor only when all six were found. Otherwise it throws naming the first absent
 * id. Several of these ids also appear in the other item_main bindings in this package, and each
 * binding resolves them only beneath its own root.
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

public final class ItemMainArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivMainArticlePreview;

  @NonNull
  public final TextView tvBroadcastArticles;

  @NonNull
  public final TextView tvMainArticleSource;

  @NonNull
  public final TextView tvMainArticleState;

  @NonNull
  public final TextView tvMainArticleTime;

  @NonNull
  public final TextView tvMainArticleTitle;

  /**
   * Argument order matches the field order and the lookup order in bind. Five arguments share the
   * TextView type, so swapping two of them would still compile but would wire the wrong views.
   */
  private ItemMainArticleBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivMainArticlePreview, @NonNull TextView tvBroadcastArticles,
      @NonNull TextView tvMainArticleSource, @NonNull TextView tvMainArticleState,
      @NonNull TextView tvMainArticleTime, @NonNull TextView tvMainArticleTitle) {
    this.rootView = rootView;
    this.ivMainArticlePreview = ivMainArticlePreview;
    this.tvBroadcastArticles = tvBroadcastArticles;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleState = tvMainArticleState;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMainArticleTitle = tvMainArticleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attachToParent alone decides whether the view is added, and
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_main_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainArticleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Searches below rootView, so a same-named id in a sibling layout elsewhere on screen is
      // never matched.
      id = R.id.iv_main_article_preview;
      ShapeableImageView ivMainArticlePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMainArticlePreview == null) {
        break missingId;
      }

      // This view comes before the source, state, time and title lookups, so it is the one
      // reported if it and any later view are both missing.
      id = R.id.tv_broadcast_articles;
      TextView tvBroadcastArticles = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcastArticles == null) {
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

      // The cast expects the layout's root to be a LinearLayout.
      return new ItemMainArticleBinding((LinearLayout) rootView, ivMainArticlePreview,
          tvBroadcastArticles, tvMainArticleSource, tvMainArticleState, tvMainArticleTime,
          tvMainArticleTitle);
    }
    // For example, if the preview and broadcast views exist but tv_main_article_source does not,
    // the break leaves id at that value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
