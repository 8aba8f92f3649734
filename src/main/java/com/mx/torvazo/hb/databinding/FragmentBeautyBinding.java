/*
 * Binds the beauty fragment layout, a FrameLayout root holding a RecyclerView and a
 * SmartRefreshLayout. A caller either inflates the layout here or passes an inflated root to bind.
 * bind resolves both children by id and returns the binding, or throws for the first one absent.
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

public final class FragmentBeautyBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final RecyclerView rvBeauty;

    public final SmartRefreshLayout srlBeautyRefresh;

    private FragmentBeautyBinding(FrameLayout rootView, RecyclerView rvBeauty, SmartRefreshLayout srlBeautyRefresh) {
        this.rootView = rootView;
        this.rvBeauty = rvBeauty;
        this.srlBeautyRefresh = srlBeautyRefresh;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentBeautyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBeautyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind then
        // searches; a non-null parent only informs its layout params.
        View root = inflater.inflate(R.layout.fragment_beauty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBeautyBinding bind(View rootView) {
        int id;
        // The RecyclerView is checked before the refresh layout, so if both are missing the error
        // names rv_beauty.
        missingId: {
            id = R.id.rv_beauty;
            RecyclerView rvBeauty = ViewBindings.findChildViewById(rootView, id);
            if (rvBeauty == null) {
                break missingId;
            }

            id = R.id.srl_beauty_refresh;
            SmartRefreshLayout srlBeautyRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlBeautyRefresh == null) {
                break missingId;
            }

            return new FragmentBeautyBinding((FrameLayout) rootView, rvBeauty, srlBeautyRefresh);
        }
        // Reached only by a break; id still holds the failing lookup's resource id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
