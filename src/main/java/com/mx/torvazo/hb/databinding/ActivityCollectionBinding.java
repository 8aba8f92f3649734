/*
 * Maps the activity_collection layout onto a holder with a toolbar, a RecyclerView and a
 * SmartRefreshLayout under a LinearLayout root. Both inflate overloads end in bind, which looks
 * each child up by id and returns the holder only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtCollection;

  @NonNull
  public final RecyclerView rvSpecial;

  @NonNull
  public final SmartRefreshLayout srlSpecialRefresh;

  /**
   * Only bind calls this, and only with views it has already found.
   */
  private ActivityCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar mtCollection, @NonNull RecyclerView rvSpecial,
      @NonNull SmartRefreshLayout srlSpecialRefresh) {
    this.rootView = rootView;
    this.mtCollection = mtCollection;
    this.rvSpecial = rvSpecial;
    this.srlSpecialRefresh = srlSpecialRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means that attachToParent set with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run toolbar, RecyclerView, then refresh layout; the first null jumps past the return
    // to the throw.
    missingId: {
      id = R.id.mt_collection;
      MaterialToolbar mtCollection = ViewBindings.findChildViewById(rootView, id);
      if (mtCollection == null) {
        break missingId;
      }

      id = R.id.rv_special;
      RecyclerView rvSpecial = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecial == null) {
        break missingId;
      }

      id = R.id.srl_special_refresh;
      SmartRefreshLayout srlSpecialRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlSpecialRefresh == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException.
      return new ActivityCollectionBinding((LinearLayout) rootView, mtCollection, rvSpecial,
          srlSpecialRefresh);
    }
    // Converts the int id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
