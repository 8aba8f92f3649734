/*
 * Wraps the item_nothing layout, whose ConstraintLayout root has no bound children, so the binding
 * carries only the root and bind does no id lookups.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mx.torvazo.hb.R;

public final class ItemNothingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemNothingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNothingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNothingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nothing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNothingBinding bind(@NonNull View rootView) {
    // The explicit check throws NullPointerException with the message "rootView" if a null gets
    // past the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast expects a ConstraintLayout root; any other root type throws ClassCastException.
    return new ItemNothingBinding((ConstraintLayout) rootView);
  }
}
