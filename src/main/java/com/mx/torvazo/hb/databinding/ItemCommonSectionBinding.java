/*
 * Binds item_common_section, a LinearLayout section containing a Banner from the com.youth.banner
 * library, a header LinearLayout and four TextViews. inflate builds the tree from
 * R.layout.item_common_section and passes its root to bind. bind resolves six children by ID in a
 * fixed order, starting with the banner, and builds the binding only if all of them are found. The
 * fields are final and set once in the constructor, so a binding stays tied to the views of a
 * single inflation.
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
import com.youth.banner.Banner;

public final class ItemCommonSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a raw Banner with no type arguments. The view under R.id.banner_common must be a
   * Banner or a subclass of it, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Banner bannerCommon;

  @NonNull
  public final LinearLayout llSpecialHead;

  @NonNull
  public final TextView tvMainArticleSource;

  @NonNull
  public final TextView tvMainArticleTime;

  @NonNull
  public final TextView tvMainSectionArticleTitle;

  @NonNull
  public final TextView tvMainSectionTitle;

  /**
   * Private, so bind is the only way to create an instance, which guarantees that every field is
   * non-null.
   */
  private ItemCommonSectionBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerCommon,
      @NonNull LinearLayout llSpecialHead, @NonNull TextView tvMainArticleSource,
      @NonNull TextView tvMainArticleTime, @NonNull TextView tvMainSectionArticleTitle,
      @NonNull TextView tvMainSectionTitle) {
    this.rootView = rootView;
    this.bannerCommon = bannerCommon;
    this.llSpecialHead = llSpecialHead;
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
  public static ItemCommonSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Adding the root to the
    // parent happens separately and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_common_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break means a lookup failed, and returning from inside it means all
    // six succeeded. The code after the block therefore runs only on failure.
    missingId: {
      id = R.id.banner_common;
      Banner bannerCommon = ViewBindings.findChildViewById(rootView, id);
      if (bannerCommon == null) {
        break missingId;
      }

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

      id = R.id.tv_main_section_article_title;
      TextView tvMainSectionArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionArticleTitle == null) {
        break missingId;
      }

      // For example, a layout that has every child except tv_main_section_title passes the first
      // five checks, then leaves id as R.id.tv_main_section_title for the message.
      id = R.id.tv_main_section_title;
      TextView tvMainSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type fails with a
      // ClassCastException even when every child was found.
      return new ItemCommonSectionBinding((LinearLayout) rootView, bannerCommon, llSpecialHead,
          tvMainArticleSource, tvMainArticleTime, tvMainSectionArticleTitle, tvMainSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
