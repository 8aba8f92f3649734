/*
 * Binds the compulsory fragment layout: a LinearLayout root with a RecyclerView, a
 * SmartRefreshLayout and a TextView. bind resolves the views in a fixed order and constructs the
 * binding only once all three are found, so every public field of a returned binding is non-null.
 * If any view is missing, bind throws rather than returning a partial binding.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentCompulsoryBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView rvCompulsort;

    public final SmartRefreshLayout srlRefresh;

    public final TextView tvCompulsortTask;

    private FragmentCompulsoryBinding(LinearLayout rootView, RecyclerView rvCompulsort,
            SmartRefreshLayout srlRefresh, TextView tvCompulsortTask) {
        this.rootView = rootView;
        this.rvCompulsort = rvCompulsort;
        this.srlRefresh = srlRefresh;
        this.tvCompulsortTask = tvCompulsortTask;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCompulsoryBinding inflate(LayoutInflater inflater) {
        // Convenience overload; the result is not attached anywhere, so the caller places
        // getRoot() in the hierarchy.
        return inflate(inflater, null, false);
    }

    public static FragmentCompulsoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_compulsory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCompulsoryBinding bind(View rootView) {
        int id;
        // Lookup order is rv_compulsort, srl_refresh, tv_compulsort_task. For example, if only the
        // text view is missing, the first two succeed and the thrown message names
        // tv_compulsort_task.
        missingId: {
            id = R.id.rv_compulsort;
            RecyclerView rvCompulsort = ViewBindings.findChildViewById(rootView, id);
            if (rvCompulsort == null) {
                break missingId;
            }

            id = R.id.srl_refresh;
            SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlRefresh == null) {
                break missingId;
            }

            id = R.id.tv_compulsort_task;
            TextView tvCompulsortTask = ViewBindings.findChildViewById(rootView, id);
            if (tvCompulsortTask == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentCompulsoryBinding((LinearLayout) rootView, rvCompulsort, srlRefresh, tvCompulsortTask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
