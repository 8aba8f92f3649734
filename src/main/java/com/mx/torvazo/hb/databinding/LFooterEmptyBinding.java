/*
 * Wraps the l_footer_empty layout, which exposes only its RelativeLayout root and no child views.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.torvazo.hb.R;

public final class LFooterEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LFooterEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LFooterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LFooterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.l_footer_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LFooterEmptyBinding bind(@NonNull View rootView) {
    // With no child views to look up, the only checks are this null test and the cast below, which
    // throws ClassCastException if the root is not a RelativeLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LFooterEmptyBinding((RelativeLayout) rootView);
  }
}
