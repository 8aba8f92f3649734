/*
 * Binds the home fragment layout: a FrameLayout root containing a MovableFloatingActionButton, a
 * TabLayout and a ViewPager2. Inflation comes before binding. bind constructs the binding only
 * once all three views have been found, so callers can use the fields without null checks.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.MovableFloatingActionButton;

public final class FragmentHomeBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final MovableFloatingActionButton mfavLive;

    public final TabLayout tlMainTab;

    public final ViewPager2 vpMain;

    private FragmentHomeBinding(FrameLayout rootView, MovableFloatingActionButton mfavLive,
            TabLayout tlMainTab, ViewPager2 vpMain) {
        this.rootView = rootView;
        this.mfavLive = mfavLive;
        this.tlMainTab = tlMainTab;
        this.vpMain = vpMain;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation with attach false yields the layout root itself. The parent, when given,
        // supplies its layout params and, if attachToParent is set, receives the root via addView.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeBinding bind(View rootView) {
        int id;
        // Lookups run mfav_live, tl_main_tab, vp_main. If tl_main_tab were missing, mfav_live
        // succeeds, vp_main is skipped, and the error names tl_main_tab.
        missingId: {
            id = R.id.mfav_live;
            MovableFloatingActionButton mfavLive = ViewBindings.findChildViewById(rootView, id);
            if (mfavLive == null) {
                break missingId;
            }

            id = R.id.tl_main_tab;
            TabLayout tlMainTab = ViewBindings.findChildViewById(rootView, id);
            if (tlMainTab == null) {
                break missingId;
            }

            id = R.id.vp_main;
            ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
            if (vpMain == null) {
                break missingId;
            }

            return new FragmentHomeBinding((FrameLayout) rootView, mfavLive, tlMainTab, vpMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException carrying the missing view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
