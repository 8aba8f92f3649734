/*
 * Binds the ac_sendgoods layout, a LinearLayout root holding an input field, a scan image, two
 * containers, a TitleLayout header and several text views, to public final fields. Callers inflate
 * through either inflate overload or pass an already inflated root to bind; both routes end in
 * bind. bind checks all nine children in a fixed order before it builds the object, so every field
 * of a returned binding is non-null.
 */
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

public final class AcSendgoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, so instances come only from bind, which passes only views it has already found.
   */
  private AcSendgoodsBinding(@NonNull LinearLayout rootView, @NonNull EditText edtContent,
      @NonNull ImageView ivScan, @NonNull LinearLayout llAddress, @NonNull RelativeLayout llTop,
      @NonNull TitleLayout titleLayout, @NonNull TextView tvAddress, @NonNull TextView tvDes,
      @NonNull TextView tvName, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.ivScan = ivScan;
    this.llAddress = llAddress;
    this.llTop = llTop;
    this.titleLayout = titleLayout;
    this.tvAddress = tvAddress;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcSendgoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcSendgoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_sendgoods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcSendgoodsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.edt_content;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_top;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // This id is camel case, unlike the snake_case ids around it, so the layout's id must match
      // this spelling exactly.
      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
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

      // The cast to LinearLayout runs only after all nine lookups pass, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new AcSendgoodsBinding((LinearLayout) rootView, edtContent, ivScan, llAddress, llTop,
          titleLayout, tvAddress, tvDes, tvName, tvOk);
    }
    // Only a break reaches this line; the successful path has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
