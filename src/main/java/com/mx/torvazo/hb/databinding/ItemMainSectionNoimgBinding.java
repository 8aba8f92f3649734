/*
 * Gives typed access to the item_main_section_noimg layout: a LinearLayout root with one nested
 * LinearLayout and five TextViews, and no image child. inflate creates the views and forwards the
 * root to bind. bind resolves each id in turn and either returns a holder with every field set or
 * throws with the name of the first id it could not find.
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

public final class ItemMainSectionNoimgBinding implements ViewBinding {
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
  public final TextView tvMainSectionArticleTitle;

  @NonNull
  public final TextView tvMainSectionTitle;

  private ItemMainSectionNoimgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSpecialHead, @NonNull TextView tvBroadcastArticles,
      @NonNull TextView tvMainArticleSource, @NonNull TextView tvMainArticleTime,
      @NonNull TextView tvMainSectionArticleTitle, @NonNull TextView tvMainSectionTitle) {
    this.rootView = rootView;
    this.llSpecialHead = llSpecialHead;
    this.tvBroadcastArticles = tvBroadcastArticles;
    this.tvMainArticleSource = tvMainArticleSource;
    this.tvMainArticleTime = tvMainArticleTime;
    this.tvMainSectionArticleTitle = tvMainSectionArticleTitle;
    this.tvMainSectionTitle = tvMainSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainSectionNoimgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no container-derived layout params, and nothing is
    // attached, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainSectionNoimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent. Attachment,
    // when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_section_noimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainSectionNoimgBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup, so when a break happens it still holds the first missing
      // child. For example, if ll_special_head and tv_broadcast_articles are found but
      // tv_main_article_source is not, that source id is reported.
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

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown here.
      return new ItemMainSectionNoimgBinding((LinearLayout) rootView, llSpecialHead,
          tvBroadcastArticles, tvMainArticleSource, tvMainArticleTime, tvMainSectionArticleTitle,
          tvMainSectionTitle);
    }
    // The numeric id is turned into its resource name so the exception text names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
