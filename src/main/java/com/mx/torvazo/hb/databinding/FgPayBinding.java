/*
 * Binds the fg_pay layout: a RelativeLayout root with a radio group, one radio button, a monthly
 * amount text and a pay text, all kept as final fields. inflate passes the root into bind. bind
 * resolves the four views one after another and throws a NullPointerException naming the first ID
 * it cannot find. The class sets no text and no listener; it only holds the references.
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

public final class FgPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radiobuttonAlipay;

  @NonNull
  public final RadioGroup radiogroupPayMode;

  @NonNull
  public final TextView textviewMonthlyMoney;

  @NonNull
  public final TextView tvPay;

  private FgPayBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton radiobuttonAlipay, @NonNull RadioGroup radiogroupPayMode,
      @NonNull TextView textviewMonthlyMoney, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.radiobuttonAlipay = radiobuttonAlipay;
    this.radiogroupPayMode = radiogroupPayMode;
    this.textviewMonthlyMoney = textviewMonthlyMoney;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. attachToRoot stays
    // false, so the addView below is the one place where the root joins the parent.
    View root = inflater.inflate(R.layout.fg_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radiobutton_alipay;
      // radiobuttonAlipay is looked up before radiogroupPayMode, so if both are missing the
      // message names the radio button.
      RadioButton radiobuttonAlipay = ViewBindings.findChildViewById(rootView, id);
      if (radiobuttonAlipay == null) {
        break missingId;
      }

      id = R.id.radiogroup_pay_mode;
      RadioGroup radiogroupPayMode = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupPayMode == null) {
        break missingId;
      }

      id = R.id.textview_monthly_money;
      TextView textviewMonthlyMoney = ViewBindings.findChildViewById(rootView, id);
      if (textviewMonthlyMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned non-null, which matches the @NonNull
      // fields.
      return new FgPayBinding((RelativeLayout) rootView, radiobuttonAlipay, radiogroupPayMode,
          textviewMonthlyMoney, tvPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
