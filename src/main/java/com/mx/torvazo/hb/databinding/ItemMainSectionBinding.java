/*
 * Holds typed references to the seven children of the item_main_section layout: one nested
 * LinearLayout, five TextViews and a ShapeableImageView under a LinearLayout root. inflate builds
 * the tree from the layout and hands its root to bind. bind looks each child up in a fixed order.
 * It either returns a holder whose fields are all non-null or throws naming the first absent id.
 * Callers then fill the fields and add getRoot() to their container.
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

public final class ItemMainSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSpecialHead;

  @NonNull
  public final TextView tvBroadcastArticles;

  @NonNull
  public final TextView tvMainArticleSource;

  @NonNull
  public final TextView tvMainArticleTime;

  @NonNull
  public final ShapeableImageView tvMainSectionArticlePic;

  @NonNull
  public final TextView tvMainSectionArticleTitle;

  @NonNull
  public final TextView tvMainSectionTitle;

  private ItemMainSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSpecialHead, @NonNull TextView tvBroadcastArticles,
      @NonNull TextView tvMainArticleSource, @NonNull TextView tvMainArticleTime,
      @NonNull ShapeableImageView tvMainSectionArticlePic,
      @NonNull TextView tvMainSectionArticleTitle, @NonNull TextView tvMainSectionTitle) {
    this.rootView = rootView;
    this.llSpecialHead = llSpecialHead;
    this.tvBroadcastArticles = tvBroadcastArticles;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMainSectionArticlePic = tvMainSectionArticlePic;
    this.tvMainSectionArticleTitle = tvMainSectionArticleTitle;
    this.tvMainSectionTitle = tvMainSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // while still returning the inflated root itself. Attaching happens only through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainSectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id at the first missing child. For
      // example, with ll_special_head present but tv_broadcast_articles absent, the exception
      // names tv_broadcast_articles even if later children are also missing.
      id = R.id.ll_special_head;
      LinearLayout llSpecialHead = ViewBindings.findChildViewById(rootView, id);
      if (llSpecialHead == null) {
        break missingId;
      }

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

      id = R.id.tv_main_article_time;
      TextView tvMainArticleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMainArticleTime == null) {
        break missingId;
      }

      id = R.id.tv_main_section_article_pic;
      ShapeableImageView tvMainSectionArticlePic = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionArticlePic == null) {
        break missingId;
      }

      id = R.id.tv_main_section_article_title;
      TextView tvMainSectionArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionArticleTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_section_title;
      TextView tvMainSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemMainSectionBinding((LinearLayout) rootView, llSpecialHead, tvBroadcastArticles,
          tvMainArticleSource, tvMainArticleTime, tvMainSectionArticlePic, tvMainSectionArticleTitle,
          tvMainSectionTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // which layout child could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
