/*
 * Binds the ac_transaction layout's tab segment, top bar and ViewPager to typed fields under a
 * LinearLayout root. Both inflate overloads end in bind, which finds each child in turn and builds
 * the binding only when all three exist. Otherwise it throws a NullPointerException that names the
 * first missing id.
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
import androidx.viewpager.widget.ViewPager;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public final class AcTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUITabSegment tabsegmentTransaction;

  @NonNull
  public final QMUITopBar topbar;

  @NonNull
  public final ViewPager viewpagerTransaction;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private AcTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull QMUITabSegment tabsegmentTransaction, @NonNull QMUITopBar topbar,
      @NonNull ViewPager viewpagerTransaction) {
    this.rootView = rootView;
    this.tabsegmentTransaction = tabsegmentTransaction;
    this.topbar = topbar;
    this.viewpagerTransaction = viewpagerTransaction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcTransactionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tabsegment_transaction;
      QMUITabSegment tabsegmentTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tabsegmentTransaction == null) {
        break missingId;
      }

      id = R.id.topbar;
      QMUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.viewpager_transaction;
      ViewPager viewpagerTransaction = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerTransaction == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after every lookup passes, so a root of another type
      // throws ClassCastException here.
      return new AcTransactionBinding((LinearLayout) rootView, tabsegmentTransaction, topbar,
          viewpagerTransaction);
    }
    // Only a break gets here, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
