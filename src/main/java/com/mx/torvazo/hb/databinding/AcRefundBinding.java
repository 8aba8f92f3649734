package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcRefundBinding implements ViewBinding {
  /**
   * Narrowed to RelativeLayout in getRoot; bind casts the given root to this type once all lookups
   * have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtDes;

  @NonNull
  public final ImageView ivImg;

  /**
   * Declared as LinearLayout despite its prefix, so the view under rl_des must be a LinearLayout
   * or a subclass.
   */
  @NonNull
  public final LinearLayout rlDes;

  @NonNull
  public final RelativeLayout rlMid;

  /**
   * Also a LinearLayout, while rlMid and rlRason are RelativeLayouts; each field's type must match
   * the view's class in the layout, or the lookup's cast fails.
   */
  @NonNull
  public final LinearLayout rlMoney;

  @NonNull
  public final RelativeLayout rlRason;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGoodsdes;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvReason;

  /**
   * Private so that every instance passes through bind's null checks first.
   */
  private AcRefundBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtDes,
      @NonNull ImageView ivImg, @NonNull LinearLayout rlDes, @NonNull RelativeLayout rlMid,
      @NonNull LinearLayout rlMoney, @NonNull RelativeLayout rlRason,
      @NonNull TitleLayout titleLayout, @NonNull TextView tvCount, @NonNull TextView tvGoodsdes,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvOk,
      @NonNull TextView tvPrice, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.edtDes = edtDes;
    this.ivImg = ivImg;
    this.rlDes = rlDes;
    this.rlMid = rlMid;
    this.rlMoney = rlMoney;
    this.rlRason = rlRason;
    this.titleLayout = titleLayout;
    this.tvCount = tvCount;
    this.tvGoodsdes = tvGoodsdes;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvOk = tvOk;
    this.tvPrice = tvPrice;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so its own layout attributes that rely on a container's
    // LayoutParams are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because true would make inflate return the
    // parent rather than the layout root.
    View root = inflater.inflate(R.layout.ac_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any addView above has already happened, so a failed bind leaves the root inside parent.
    return bind(root);
  }

  @NonNull
  public static AcRefundBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the id that was missing, which is the only value the error path
    // needs.
    missingId: {
      id = R.id.edt_des;
      // Searches the subtrees of rootView's children; rootView itself is not matched even if it
      // carries this id.
      EditText edtDes = ViewBindings.findChildViewById(rootView, id);
      if (edtDes == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rl_des;
      LinearLayout rlDes = ViewBindings.findChildViewById(rootView, id);
      if (rlDes == null) {
        break missingId;
      }

      id = R.id.rl_mid;
      RelativeLayout rlMid = ViewBindings.findChildViewById(rootView, id);
      if (rlMid == null) {
        break missingId;
      }

      id = R.id.rl_money;
      LinearLayout rlMoney = ViewBindings.findChildViewById(rootView, id);
      if (rlMoney == null) {
        break missingId;
      }

      id = R.id.rl_rason;
      RelativeLayout rlRason = ViewBindings.findChildViewById(rootView, id);
      if (rlRason == null) {
        break missingId;
      }

      // titleLayout shares its id with other layouts, but only views under this root are
      // considered.
      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_goodsdes;
      TextView tvGoodsdes = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsdes == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the constructor receives them in the
      // same order as its parameters.
      return new AcRefundBinding((RelativeLayout) rootView, edtDes, ivImg, rlDes, rlMid, rlMoney,
          rlRason, titleLayout, tvCount, tvGoodsdes, tvMoney, tvName, tvOk, tvPrice, tvReason);
    }
    // If several views are missing, only the first in lookup order is reported; for example, with
    // both edt_des and tv_ok absent, the message names edt_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
