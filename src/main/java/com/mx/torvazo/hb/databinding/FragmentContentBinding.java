/*
 * Binds the content fragment layout, whose root is itself a SmartRefreshLayout wrapping a news
 * RecyclerView. Only the RecyclerView is looked up by id; the refresh field is the root view, so
 * rootView and srlRefresh point to the same object.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentContentBinding implements ViewBinding {

    private final SmartRefreshLayout rootView;

    public final RecyclerView rvNews;

    public final SmartRefreshLayout srlRefresh;

    private FragmentContentBinding(SmartRefreshLayout rootView, RecyclerView rvNews,
            SmartRefreshLayout srlRefresh) {
        this.rootView = rootView;
        this.rvNews = rvNews;
        this.srlRefresh = srlRefresh;
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentContentBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root gets no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static FragmentContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContentBinding bind(View rootView) {
        int id;
        // Only the rv_news lookup can break out of this block, so a thrown missing-view error
        // always names rv_news.
        missingId: {
            id = R.id.rv_news;
            RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
            if (rvNews == null) {
                break missingId;
            }

            // No lookup is needed because the refresh layout is the root; the cast throws
            // ClassCastException if the layout root is another type.
            SmartRefreshLayout srlRefresh = (SmartRefreshLayout) rootView;

            return new FragmentContentBinding((SmartRefreshLayout) rootView, rvNews, srlRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
