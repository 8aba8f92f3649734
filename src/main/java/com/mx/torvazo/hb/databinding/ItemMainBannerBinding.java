/*
 * Wraps the item_main_banner layout: a LinearLayout root holding a Banner and a
 * RectangleIndicator. The inflate overloads inflate the layout and give the root to bind. bind
 * fetches both children by id and builds the holder only when neither is missing.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public final class ItemMainBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner bannerNews;

  @NonNull
  public final RectangleIndicator riBannerIndicator;

  /**
   * Private, so every instance comes from bind and neither view field can be null.
   */
  private ItemMainBannerBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerNews,
      @NonNull RectangleIndicator riBannerIndicator) {
    this.rootView = rootView;
    this.bannerNews = bannerNews;
    this.riBannerIndicator = riBannerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so parent only shapes the layout params; addView below
    // handles attachment.
    View root = inflater.inflate(R.layout.item_main_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.banner_news;
      Banner bannerNews = ViewBindings.findChildViewById(rootView, id);
      if (bannerNews == null) {
        break missingId;
      }

      // Looked up on its own; bind does not connect the indicator to the banner.
      id = R.id.ri_banner_indicator;
      RectangleIndicator riBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (riBannerIndicator == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout.
      return new ItemMainBannerBinding((LinearLayout) rootView, bannerNews, riBannerIndicator);
    }
    // id holds whichever of the two ids was checked last before the break, such as
    // ri_banner_indicator when the banner was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
