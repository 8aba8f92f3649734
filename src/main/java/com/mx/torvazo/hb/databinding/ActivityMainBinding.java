/*
 * Holds typed references to the four views of the activity_main layout so callers can reach them
 * without repeated lookups. Callers get an instance only through inflate, which creates the layout
 * and hands its top view to bind, or by calling bind directly on a view that already exists. bind
 * resolves every required child by id and either builds the binding or throws, so a constructed
 * instance never holds a null field.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.torvazo.hb.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtHome;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager2 vp2Main;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar mtHome,
      @NonNull BottomNavigationView navView, @NonNull TextView tvSearch,
      @NonNull ViewPager2 vp2Main) {
    this.rootView = rootView;
    this.mtHome = mtHome;
    this.navView = navView;
    this.tvSearch = tvSearch;
    this.vp2Main = vp2Main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own top view instead
    // of parent, which is the view bind needs, while parent still supplies layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mt_home;
      MaterialToolbar mtHome = ViewBindings.findChildViewById(rootView, id);
      if (mtHome == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.vp2_main;
      ViewPager2 vp2Main = ViewBindings.findChildViewById(rootView, id);
      if (vp2Main == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, mtHome, navView, tvSearch, vp2Main);
    }
    // id still holds the last id tried, so the message names the first view that was not found.
    // getResourceName gives it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
