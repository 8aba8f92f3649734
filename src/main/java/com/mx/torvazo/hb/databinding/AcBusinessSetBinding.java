/*
 * Inflates the ac_business_set layout and binds three ItemClickView rows, a LinearLayout and a
 * TitleLayout. Callers get an instance only through inflate or bind. bind looks the five ids up in
 * sequence and throws on the first one not found; otherwise it stores them through the private
 * constructor, so every field is set exactly once.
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
import com.mx.torvazo.hb.widgets.ItemClickView;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcBusinessSetBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot as the LinearLayout that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemClickView itemAddress;

  @NonNull
  public final ItemClickView itemOrder;

  @NonNull
  public final ItemClickView itemSeller;

  @NonNull
  public final LinearLayout llSeller;

  @NonNull
  public final TitleLayout titleLayout;

  private AcBusinessSetBinding(@NonNull LinearLayout rootView,
      @NonNull ItemClickView itemAddress, @NonNull ItemClickView itemOrder,
      @NonNull ItemClickView itemSeller, @NonNull LinearLayout llSeller,
      @NonNull TitleLayout titleLayout) {
    this.rootView = rootView;
    this.itemAddress = itemAddress;
    this.itemOrder = itemOrder;
    this.itemSeller = itemSeller;
    this.llSeller = llSeller;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcBusinessSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is in no hierarchy; the caller is responsible for adding
    // getRoot() to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcBusinessSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_business_set, parent, false);
    // Only here is the root added to parent; attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcBusinessSetBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.item_address;
      ItemClickView itemAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemAddress == null) {
        break missingId;
      }

      id = R.id.item_order;
      ItemClickView itemOrder = ViewBindings.findChildViewById(rootView, id);
      if (itemOrder == null) {
        break missingId;
      }

      id = R.id.item_seller;
      ItemClickView itemSeller = ViewBindings.findChildViewById(rootView, id);
      if (itemSeller == null) {
        break missingId;
      }

      id = R.id.ll_seller;
      // ll_seller is required just like the three rows, so a layout without it makes bind throw
      // even though the rows were found.
      LinearLayout llSeller = ViewBindings.findChildViewById(rootView, id);
      if (llSeller == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new AcBusinessSetBinding((LinearLayout) rootView, itemAddress, itemOrder, itemSeller,
          llSeller, titleLayout);
    }
    // id still holds the value set just before the failing lookup, e.g. R.id.item_order if
    // item_address was found but item_order was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
