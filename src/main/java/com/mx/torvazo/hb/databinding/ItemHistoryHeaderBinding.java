/*
 * Binds the item_history_header layout, whose LinearLayout root must contain one ImageView used as
 * the delete-history control. The inflate overloads hand freshly inflated views to bind, which
 * checks for that child before building the holder.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ItemHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageButtonDeleteHistory;

  private ItemHistoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageButtonDeleteHistory) {
    this.rootView = rootView;
    this.imageButtonDeleteHistory = imageButtonDeleteHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so a non-null parent still
    // supplies layout params even when attachToParent is false.
    View root = inflater.inflate(R.layout.item_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id is stored before the lookup so that, on a miss, the error path after the block can
      // name it.
      id = R.id.imageButton_delete_history;
      ImageView imageButtonDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDeleteHistory == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type fails this cast with a
      // ClassCastException instead of reaching the missing-view error.
      return new ItemHistoryHeaderBinding((LinearLayout) rootView, imageButtonDeleteHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
