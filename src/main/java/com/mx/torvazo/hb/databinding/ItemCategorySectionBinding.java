/*
 * Binds the item_category_section layout, whose root view is itself the NestedRecyclerView1
 * exposed as nrvHorizonatlCategory. bind does no child lookups: it only checks the root for null
 * and casts it.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.NestedRecyclerView1;

public final class ItemCategorySectionBinding implements ViewBinding {
  @NonNull
  private final NestedRecyclerView1 rootView;

  /**
   * Holds the same object as rootView, so getRoot and this field refer to one view.
   */
  @NonNull
  public final NestedRecyclerView1 nrvHorizonatlCategory;

  private ItemCategorySectionBinding(@NonNull NestedRecyclerView1 rootView,
      @NonNull NestedRecyclerView1 nrvHorizonatlCategory) {
    this.rootView = rootView;
    this.nrvHorizonatlCategory = nrvHorizonatlCategory;
  }

  @Override
  @NonNull
  public NestedRecyclerView1 getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategorySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategorySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategorySectionBinding bind(@NonNull View rootView) {
    // The null check is explicit because, with no child lookups, nothing else here would
    // dereference rootView. A null cast would succeed and the constructor would store null. The
    // exception message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a NestedRecyclerView1.
    NestedRecyclerView1 nrvHorizonatlCategory = (NestedRecyclerView1) rootView;
    return new ItemCategorySectionBinding((NestedRecyclerView1) rootView, nrvHorizonatlCategory);
  }
}
