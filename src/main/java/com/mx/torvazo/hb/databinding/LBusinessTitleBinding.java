/*
 * Holds typed references to the views of the l_business_title layout, whose root is a FrameLayout.
 * Callers either use one of the two inflate methods, which both end in bind, or pass an already
 * inflated view straight to bind. bind looks up nine child views by ID in a fixed order. It either
 * returns a binding holding all of them or throws on the first one it cannot find, so a returned
 * binding never has a null view field.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public final class LBusinessTitleBinding implements ViewBinding {
  /**
   * Root of the bound layout and the value getRoot returns; bind casts it to FrameLayout, so a
   * root of another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RectangleIndicator bannerIndicator;

  @NonNull
  public final ShapeableImageView ivCompany;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout lBanner;

  @NonNull
  public final LinearLayout lBannerBelow;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  private LBusinessTitleBinding(@NonNull FrameLayout rootView, @NonNull Banner banner,
      @NonNull RectangleIndicator bannerIndicator, @NonNull ShapeableImageView ivCompany,
      @NonNull ImageView ivPlay, @NonNull LinearLayout lBanner,
      @NonNull LinearLayout lBannerBelow, @NonNull LinearLayout llContent, @NonNull TextView tvInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.ivCompany = ivCompany;
    this.ivPlay = ivPlay;
    this.lBanner = lBanner;
    this.lBannerBelow = lBannerBelow;
    this.llContent = llContent;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LBusinessTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LBusinessTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: the parent still lets the inflater
    // build the root's layout parameters, and the explicit addView below does the attaching. A
    // true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.l_business_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LBusinessTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out of this
    // block, id still names that view. If both tv_info and tv_title are absent, tv_info is the one
    // reported because it is checked first.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      RectangleIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.iv_company;
      ShapeableImageView ivCompany = ViewBindings.findChildViewById(rootView, id);
      if (ivCompany == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.l_banner;
      LinearLayout lBanner = ViewBindings.findChildViewById(rootView, id);
      if (lBanner == null) {
        break missingId;
      }

      id = R.id.l_banner_below;
      LinearLayout lBannerBelow = ViewBindings.findChildViewById(rootView, id);
      if (lBannerBelow == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LBusinessTitleBinding((FrameLayout) rootView, banner, bannerIndicator, ivCompany,
          ivPlay, lBanner, lBannerBelow, llContent, tvInfo, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message ends
    // in id/ followed by the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
