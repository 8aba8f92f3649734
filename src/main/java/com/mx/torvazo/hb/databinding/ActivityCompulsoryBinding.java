/*
 * Binds activity_compulsory to a holder exposing a toolbar, a TabLayout and a ViewPager2 inside a
 * LinearLayout root. inflate creates the tree and hands it to bind, which resolves the three
 * children by id and builds the holder through the private constructor. If bind cannot find a
 * child, it throws a NullPointerException with the resource name of the first missing one.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;

public final class ActivityCompulsoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtCompulsory;

  @NonNull
  public final TabLayout tlCompulsory;

  @NonNull
  public final ViewPager2 vpCompulsoryContent;

  private ActivityCompulsoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar mtCompulsory, @NonNull TabLayout tlCompulsory,
      @NonNull ViewPager2 vpCompulsoryContent) {
    this.rootView = rootView;
    this.mtCompulsory = mtCompulsory;
    this.tlCompulsory = tlCompulsory;
    this.vpCompulsoryContent = vpCompulsoryContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompulsoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompulsoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below attaches instead, and it needs
    // parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_compulsory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompulsoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that, after a break, it identifies the child that was
    // not found.
    missingId: {
      id = R.id.mt_compulsory;
      MaterialToolbar mtCompulsory = ViewBindings.findChildViewById(rootView, id);
      if (mtCompulsory == null) {
        break missingId;
      }

      id = R.id.tl__compulsory;
      TabLayout tlCompulsory = ViewBindings.findChildViewById(rootView, id);
      if (tlCompulsory == null) {
        break missingId;
      }

      id = R.id.vp_compulsory_content;
      ViewPager2 vpCompulsoryContent = ViewBindings.findChildViewById(rootView, id);
      if (vpCompulsoryContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new ActivityCompulsoryBinding((LinearLayout) rootView, mtCompulsory, tlCompulsory,
          vpCompulsoryContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
