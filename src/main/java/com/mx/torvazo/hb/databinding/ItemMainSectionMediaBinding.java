/*
 * Binds the item_main_section_media layout: a LinearLayout root holding one nested LinearLayout,
 * five TextViews and a ShapeableImageView. Compared with the item_main_section holder, its extra
 * text child is tv_media_duration rather than tv_broadcast_articles. inflate turns the layout into
 * views and passes the root to bind. bind checks the children in order and either returns a fully
 * populated holder or throws naming the first missing id.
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

public final class ItemMainSectionMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSpecialHead;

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

  @NonNull
  public final TextView tvMediaDuration;

  private ItemMainSectionMediaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSpecialHead, @NonNull TextView tvMainArticleSource,
      @NonNull TextView tvMainArticleTime, @NonNull ShapeableImageView tvMainSectionArticlePic,
      @NonNull TextView tvMainSectionArticleTitle, @NonNull TextView tvMainSectionTitle,
      @NonNull TextView tvMediaDuration) {
    this.rootView = rootView;
    this.llSpecialHead = llSpecialHead;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMainSectionArticlePic = tvMainSectionArticlePic;
    this.tvMainSectionArticleTitle = tvMainSectionArticleTitle;
    this.tvMainSectionTitle = tvMainSectionTitle;
    this.tvMediaDuration = tvMediaDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainSectionMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the result is
    // never attached; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainSectionMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here, and false makes inflate return the layout root
    // itself. The optional addView then attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_main_section_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainSectionMediaBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported, because id is reassigned before
      // every check. After a break it names the first child not found. For example, it is
      // tv_main_article_time when the source view was found and the time view was not.
      id = R.id.ll_special_head;
      LinearLayout llSpecialHead = ViewBindings.findChildViewById(rootView, id);
      if (llSpecialHead == null) {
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

      // This child is looked up last, so it is reported only when every earlier child was found.
      id = R.id.tv_media_duration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException instead of returning a holder.
      return new ItemMainSectionMediaBinding((LinearLayout) rootView, llSpecialHead,
          tvMainArticleSource, tvMainArticleTime, tvMainSectionArticlePic, tvMainSectionArticleTitle,
          tvMainSectionTitle, tvMediaDuration);
    }
    // The int id is converted to its package:type/entry resource name, so the exception message
    // identifies the absent child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
