/*
 * Exposes the nine views of the dg_order_ensure layout as typed fields: an image, two
 * RelativeLayout containers, a LinearLayout and five text views. inflate produces the tree and
 * delegates to bind, which checks all nine ids in a fixed order and either returns a complete
 * binding or throws. Callers never get a partly filled instance, because the constructor is
 * private and is called only at the end of a fully successful bind.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class DgOrderEnsureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImg;

  /**
   * Declared as RelativeLayout, so the view with id l_add must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout lAdd;

  @NonNull
  public final RelativeLayout lSub;

  @NonNull
  public final LinearLayout llMath;

  @NonNull
  public final TextView tvGuige;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPrice;

  private DgOrderEnsureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImg,
      @NonNull RelativeLayout lAdd, @NonNull RelativeLayout lSub, @NonNull LinearLayout llMath,
      @NonNull TextView tvGuige, @NonNull TextView tvNo, @NonNull TextView tvNum,
      @NonNull TextView tvOk, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.lAdd = lAdd;
    this.lSub = lSub;
    this.llMath = llMath;
    this.tvGuige = tvGuige;
    this.tvNo = tvNo;
    this.tvNum = tvNum;
    this.tvOk = tvOk;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgOrderEnsureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgOrderEnsureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attach returns the layout's own root for bind to cast, while passing
    // parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.dg_order_ensure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgOrderEnsureBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, and the first null leaves id pointing at that view and
    // breaks to the throw. For example, if tv_num is missing, six lookups succeed, id ends at
    // tv_num, and tv_ok and tv_price are never checked.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.l_add;
      RelativeLayout lAdd = ViewBindings.findChildViewById(rootView, id);
      if (lAdd == null) {
        break missingId;
      }

      id = R.id.l_sub;
      RelativeLayout lSub = ViewBindings.findChildViewById(rootView, id);
      if (lSub == null) {
        break missingId;
      }

      id = R.id.ll_math;
      LinearLayout llMath = ViewBindings.findChildViewById(rootView, id);
      if (llMath == null) {
        break missingId;
      }

      id = R.id.tv_guige;
      TextView tvGuige = ViewBindings.findChildViewById(rootView, id);
      if (tvGuige == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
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

      // The root must be a RelativeLayout for this cast to succeed.
      return new DgOrderEnsureBinding((RelativeLayout) rootView, ivImg, lAdd, lSub, llMath, tvGuige,
          tvNo, tvNum, tvOk, tvPrice);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message. If the
    // id itself cannot be resolved, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
