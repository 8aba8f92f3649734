/*
 * Binds the example fragment layout, exposing its RecyclerView and SmartRefreshLayout under a
 * FrameLayout root. Both inflate overloads funnel into bind. bind resolves both views by id and
 * either returns a fully populated binding or throws, naming the first view it could not find.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentExampleBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final RecyclerView rvExamples;

    public final SmartRefreshLayout srlExampleRefresh;

    private FragmentExampleBinding(FrameLayout rootView, RecyclerView rvExamples,
            SmartRefreshLayout srlExampleRefresh) {
        this.rootView = rootView;
        this.rvExamples = rvExamples;
        this.srlExampleRefresh = srlExampleRefresh;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentExampleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentExampleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout root rather than the parent; if requested, the
        // root is added to the parent afterwards.
        View root = inflater.inflate(R.layout.fragment_example, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentExampleBinding bind(View rootView) {
        int id;
        // A break from any lookup skips construction and reaches the throw with id set to the view
        // that was missing.
        missingId: {
            id = R.id.rv_examples;
            RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
            if (rvExamples == null) {
                break missingId;
            }

            id = R.id.srl_example_refresh;
            SmartRefreshLayout srlExampleRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlExampleRefresh == null) {
                break missingId;
            }

            // Both children were found; the cast requires a FrameLayout root.
            return new FragmentExampleBinding((FrameLayout) rootView, rvExamples, srlExampleRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
