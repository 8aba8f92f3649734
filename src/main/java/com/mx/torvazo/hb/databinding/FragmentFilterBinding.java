/*
 * Binds the filter fragment layout, whose CoordinatorLayout root holds a FilterTabLayout and a
 * ViewPager2. bind resolves the tab layout first and the pager second. It builds the binding only
 * when both exist, and otherwise throws with the resource name of the first view not found.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.FilterTabLayout;

public final class FragmentFilterBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final FilterTabLayout ftlContentFilter;

    public final ViewPager2 vpLearn;

    private FragmentFilterBinding(CoordinatorLayout rootView, FilterTabLayout ftlContentFilter,
            ViewPager2 vpLearn) {
        this.rootView = rootView;
        this.ftlContentFilter = ftlContentFilter;
        this.vpLearn = vpLearn;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater) {
        // Returns an unattached binding; the caller is responsible for adding getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFilterBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ftl_content_filter;
            FilterTabLayout ftlContentFilter = ViewBindings.findChildViewById(rootView, id);
            if (ftlContentFilter == null) {
                break missingId;
            }

            id = R.id.vp_learn;
            ViewPager2 vpLearn = ViewBindings.findChildViewById(rootView, id);
            if (vpLearn == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout; otherwise
            // ClassCastException is thrown.
            return new FragmentFilterBinding((CoordinatorLayout) rootView, ftlContentFilter, vpLearn);
        }
        // id here is the last value assigned before the break, which is the view that was not
        // found. If ftl_content_filter is missing, vp_learn is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
