/*
 * Turns the ac_product_detail layout into typed view references. The inflate overloads build the
 * view tree from a LayoutInflater and pass its root to bind. bind looks up each required child by
 * id under that root and gives all of them to the private constructor. Lookups run in a fixed
 * order and stop at the first id with no matching view, which ends in a NullPointerException
 * naming that resource. Every reference is final, so an instance stays tied to the one tree it was
 * bound to.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.MyGridView;
import com.mx.torvazo.hb.widgets.SpringScrollView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

public final class AcProductDetailBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, whose return type is narrowed from View to RelativeLayout
   * so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CircleIndicator bannerIndicator;

  @NonNull
  public final MyGridView gv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RelativeLayout lBanner;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final SpringScrollView scrollView;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvKucun;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNewprice;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXz;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument; the
   * constructor itself checks nothing.
   */
  private AcProductDetailBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull CircleIndicator bannerIndicator, @NonNull MyGridView gv, @NonNull ImageView ivBack,
      @NonNull ImageView ivShare, @NonNull RelativeLayout lBanner, @NonNull LinearLayout llHome,
      @NonNull LinearLayout llShare, @NonNull SpringScrollView scrollView, @NonNull TextView tvBuy,
      @NonNull TextView tvInfo, @NonNull TextView tvKucun, @NonNull TextView tvMore,
      @NonNull TextView tvNewprice, @NonNull TextView tvSelect, @NonNull TextView tvTitle,
      @NonNull TextView tvXz, @NonNull WebView webView) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.gv = gv;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.lBanner = lBanner;
    this.llHome = llHome;
    this.llShare = llShare;
    this.scrollView = scrollView;
    this.tvBuy = tvBuy;
    this.tvInfo = tvInfo;
    this.tvKucun = tvKucun;
    this.tvMore = tvMore;
    this.tvNewprice = tvNewprice;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.tvXz = tvXz;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static AcProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly;
   * if it is false, parent may be null.
   */
  @NonNull
  public static AcProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on purpose: with true, LayoutInflater would return the parent instead of the
    // inflated root, and bind needs that root. A non-null parent still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.ac_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing id throws while the root may already sit inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static AcProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the one error path below. id is
    // assigned before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // declared local type, so a view of another class under this id throws ClassCastException.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      CircleIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.gv;
      MyGridView gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.l_banner;
      RelativeLayout lBanner = ViewBindings.findChildViewById(rootView, id);
      if (lBanner == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.scrollView;
      SpringScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_kucun;
      TextView tvKucun = ViewBindings.findChildViewById(rootView, id);
      if (tvKucun == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_newprice;
      TextView tvNewprice = ViewBindings.findChildViewById(rootView, id);
      if (tvNewprice == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_xz;
      TextView tvXz = ViewBindings.findChildViewById(rootView, id);
      if (tvXz == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; a root that is not a
      // RelativeLayout fails this cast only after all of them succeed.
      return new AcProductDetailBinding((RelativeLayout) rootView, banner, bannerIndicator, gv,
          ivBack, ivShare, lBanner, llHome, llShare, scrollView, tvBuy, tvInfo, tvKucun, tvMore,
          tvNewprice, tvSelect, tvTitle, tvXz, webView);
    }
    // For example, if tv_info is absent, id still holds its value and the message ends with the
    // full resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
