/*
 * Holds typed references to the views of the item_business layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.item_business, adds it to a
 * parent if asked, and hands the root to bind. bind finds the eleven required children by ID in a
 * fixed order and passes them, with the root, to the private constructor. bind is the only way to
 * create an instance, and every view field is final, so a binding always refers to the views it
 * was created with.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.MyGridView;

public final class ItemBusinessBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so a layout whose root is another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found under R.id.gv must be a MyGridView or a subclass of it. findChildViewById
   * returns a generic type, so a view of any other class fails with a ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final MyGridView gv;

  @NonNull
  public final ShapeableImageView ivCompany;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout lBannerBelow;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RelativeLayout rlProductMore;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvQymc;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null. The argument order must match the call in bind.
   */
  private ItemBusinessBinding(@NonNull LinearLayout rootView, @NonNull MyGridView gv,
      @NonNull ShapeableImageView ivCompany, @NonNull ImageView ivPlay,
      @NonNull LinearLayout lBannerBelow, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llMore, @NonNull RelativeLayout rlProductMore,
      @NonNull TextView tvContent, @NonNull TextView tvInfo, @NonNull TextView tvMore,
      @NonNull TextView tvQymc) {
    this.rootView = rootView;
    this.gv = gv;
    this.ivCompany = ivCompany;
    this.ivPlay = ivPlay;
    this.lBannerBelow = lBannerBelow;
    this.llContent = llContent;
    this.llMore = llMore;
    this.rlProductMore = rlProductMore;
    this.tvContent = tvContent;
    this.tvInfo = tvInfo;
    this.tvMore = tvMore;
    this.tvQymc = tvQymc;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to LinearLayout, so callers get
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static ItemBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent, while the call still returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.item_business, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break to this label skips the return and lands on the exception below, with id still
    // holding the ID whose lookup returned null.
    missingId: {
      id = R.id.gv;
      MyGridView gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      // For example, if gv is found but this lookup returns null, id stays R.id.iv_company and the
      // message names a resource ending in id/iv_company. The later children are not looked up at
      // all.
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

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.rl_product_more;
      RelativeLayout rlProductMore = ViewBindings.findChildViewById(rootView, id);
      if (rlProductMore == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_qymc;
      TextView tvQymc = ViewBindings.findChildViewById(rootView, id);
      if (tvQymc == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ItemBusinessBinding((LinearLayout) rootView, gv, ivCompany, ivPlay, lBannerBelow,
          llContent, llMore, rlProductMore, tvContent, tvInfo, tvMore, tvQymc);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. This
    // local String can share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
