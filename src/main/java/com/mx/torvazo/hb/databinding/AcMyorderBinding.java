/*
 * Wraps the ac_myorder layout, whose root is a LinearLayout holding a TabLayout, a TitleLayout and
 * a ViewPager2. Either inflate overload creates the tree and passes it to bind, which resolves the
 * three children in a fixed order and throws on the first one absent. A returned binding therefore
 * never has a null field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcMyorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final ViewPager2 vp;

  private AcMyorderBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tab,
      @NonNull TitleLayout titleLayout, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.tab = tab;
    this.titleLayout = titleLayout;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMyorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, the root gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMyorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_myorder, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMyorderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a view that is not a LinearLayout.
      return new AcMyorderBinding((LinearLayout) rootView, tab, titleLayout, vp);
    }
    // Example: if tab and vp are both absent, id still holds R.id.tab, so only tab is named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
