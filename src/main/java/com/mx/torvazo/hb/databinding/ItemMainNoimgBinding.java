/*
 * Binds the item_main_noimg layout: a LinearLayout root with five TextViews for broadcast label,
 * source, state, time and title, and no image view. inflate inflates the layout and passes it to
 * bind. bind looks up the five ids in sequence and constructs the holder only when all are
 * present. Otherwise it throws with the first missing id's resource name. The shared ids are found
 * only beneath this layout's root.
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

import com.mx.torvazo.hb.R;

public final class ItemMainNoimgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * Every argument after rootView is a TextView, so the argument order must match the field order
   * exactly; a mix-up would compile and bind the wrong view.
   */
  private ItemMainNoimgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBroadcastArticles, @NonNull TextView tvMainArticleSource,
      @NonNull TextView tvMainArticleState, @NonNull TextView tvMainArticleTime,
      @NonNull TextView tvMainArticleTitle) {
    this.rootView = rootView;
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
  public static ItemMainNoimgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainNoimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent means addView is called, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_main_noimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainNoimgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if it is missing it is reported even when every later view is missing
      // too.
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
      return new ItemMainNoimgBinding((LinearLayout) rootView, tvBroadcastArticles,
          tvMainArticleSource, tvMainArticleState, tvMainArticleTime, tvMainArticleTitle);
    }
    // For example, if the first three lookups succeed and tv_main_article_time returns null, id
    // keeps that value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
