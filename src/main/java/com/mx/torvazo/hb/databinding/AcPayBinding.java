/*
 * Binds the ac_pay layout: a LinearLayout root containing a QMUI top bar, a radio group with an
 * Alipay radio button, a QMUI alpha linear layout, a QMUI loading view and two text views. The two
 * inflate overloads produce a view tree and pass its root to bind. bind resolves seven children in
 * declaration order and either returns a binding holding all seven or throws for the first absent
 * one. Callers reach views through the public final fields instead of doing their own id lookups.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Instances are immutable and created only through bind, since the constructor is private.
 */
public final class AcPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIAlphaLinearLayout alphalinearlayoutNowPay;

  @NonNull
  public final QMUILoadingView loadingviewPay;

  @NonNull
  public final RadioButton radiobuttonAlipay;

  @NonNull
  public final RadioGroup radiogroupPayMode;

  @NonNull
  public final TextView textviewLoadingText;

  @NonNull
  public final TextView textviewMonthlyMoney;

  @NonNull
  public final QMUITopBar topbar;

  private AcPayBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIAlphaLinearLayout alphalinearlayoutNowPay,
      @NonNull QMUILoadingView loadingviewPay, @NonNull RadioButton radiobuttonAlipay,
      @NonNull RadioGroup radiogroupPayMode, @NonNull TextView textviewLoadingText,
      @NonNull TextView textviewMonthlyMoney, @NonNull QMUITopBar topbar) {
    this.rootView = rootView;
    this.alphalinearlayoutNowPay = alphalinearlayoutNowPay;
    this.loadingviewPay = loadingviewPay;
    this.radiobuttonAlipay = radiobuttonAlipay;
    this.radiogroupPayMode = radiogroupPayMode;
    this.textviewLoadingText = textviewLoadingText;
    this.textviewMonthlyMoney = textviewMonthlyMoney;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_pay, parent, false);
    // A null parent with attachToParent true ends in a NullPointerException from addView before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the tree below rootView, so the listed views may sit at any depth under it, not
   * only as direct children.
   */
  @NonNull
  public static AcPayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.alphalinearlayout_now_pay;
      // The generic findChildViewById takes its type from the assignment, so a view of another
      // type under this id fails with ClassCastException instead of returning null.
      QMUIAlphaLinearLayout alphalinearlayoutNowPay = ViewBindings.findChildViewById(rootView, id);
      if (alphalinearlayoutNowPay == null) {
        break missingId;
      }

      id = R.id.loadingview_pay;
      QMUILoadingView loadingviewPay = ViewBindings.findChildViewById(rootView, id);
      if (loadingviewPay == null) {
        break missingId;
      }

      id = R.id.radiobutton_alipay;
      RadioButton radiobuttonAlipay = ViewBindings.findChildViewById(rootView, id);
      if (radiobuttonAlipay == null) {
        break missingId;
      }

      id = R.id.radiogroup_pay_mode;
      RadioGroup radiogroupPayMode = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupPayMode == null) {
        break missingId;
      }

      id = R.id.textview_loading_text;
      TextView textviewLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (textviewLoadingText == null) {
        break missingId;
      }

      id = R.id.textview_monthly_money;
      TextView textviewMonthlyMoney = ViewBindings.findChildViewById(rootView, id);
      if (textviewMonthlyMoney == null) {
        break missingId;
      }

      // topbar is checked last, so it is reported only after all six earlier views resolve.
      id = R.id.topbar;
      QMUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new AcPayBinding((LinearLayout) rootView, alphalinearlayoutNowPay, loadingviewPay,
          radiobuttonAlipay, radiogroupPayMode, textviewLoadingText, textviewMonthlyMoney, topbar);
    }
    // Reached only through a break; id still holds the last id assigned, which is the missing
    // view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
