/*
 * Supplies the views of the ac_payment layout, rooted in a RelativeLayout: two radio buttons with
 * their RadioGroup, a TitleLayout and two TextViews. inflate builds the tree and forwards the root
 * to bind. bind finds the six views in a fixed sequence and constructs the binding once every one
 * is present; the first absent id ends the search with an exception. The fields stay fixed for the
 * binding's lifetime.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton rbtnAlipay;

  @NonNull
  public final RadioButton rbtnWxpay;

  @NonNull
  public final RadioGroup rgrp;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvPay;

  private AcPaymentBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton rbtnAlipay,
      @NonNull RadioButton rbtnWxpay, @NonNull RadioGroup rgrp, @NonNull TitleLayout titleLayout,
      @NonNull TextView tvMoney, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.rbtnAlipay = rbtnAlipay;
    this.rbtnWxpay = rbtnWxpay;
    this.rgrp = rgrp;
    this.titleLayout = titleLayout;
    this.tvMoney = tvMoney;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root type stays RelativeLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static AcPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcPaymentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step assigns id before its lookup so that a break leaves id naming the failed view;
      // for example, if only rgrp is missing, id equals R.id.rgrp when control reaches the throw.
      id = R.id.rbtn_alipay;
      RadioButton rbtnAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rbtnAlipay == null) {
        break missingId;
      }

      id = R.id.rbtn_wxpay;
      RadioButton rbtnWxpay = ViewBindings.findChildViewById(rootView, id);
      if (rbtnWxpay == null) {
        break missingId;
      }

      id = R.id.rgrp;
      RadioGroup rgrp = ViewBindings.findChildViewById(rootView, id);
      if (rgrp == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null views.
      return new AcPaymentBinding((RelativeLayout) rootView, rbtnAlipay, rbtnWxpay, rgrp,
          titleLayout, tvMoney, tvPay);
    }
    // The name is resolved only on failure, so the success path does no resource-name work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
