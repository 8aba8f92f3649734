/*
 * Inflates the ac_curriculm layout and binds a QMUITabSegment, a QMUITopBar and a ViewPager
 * beneath a LinearLayout root. bind is where every instance is made: it resolves the three ids in
 * order and throws naming the first one missing. Otherwise it passes the views to the private
 * constructor. The inflate overloads just build the tree and call bind.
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

public final class AcCurriculmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUITabSegment tabsegmentTransaction;

  @NonNull
  public final QMUITopBar topbar;

  @NonNull
  public final ViewPager viewpagerTransaction;

  private AcCurriculmBinding(@NonNull LinearLayout rootView,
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
  public static AcCurriculmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent is used, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcCurriculmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_curriculm, parent, false);
    if (attachToParent) {
      // Done by hand after inflation so root stays the layout's own view; parent must not be null
      // when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcCurriculmBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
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
      // A view with this id that is not a ViewPager fails with ClassCastException at this
      // assignment, not with the missing-view message.
      ViewPager viewpagerTransaction = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerTransaction == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root itself to be a
      // LinearLayout.
      return new AcCurriculmBinding((LinearLayout) rootView, tabsegmentTransaction, topbar,
          viewpagerTransaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
