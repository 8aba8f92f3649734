/*
 * Binds the dg_three_item layout: three TextViews and two plain Views under a RelativeLayout root.
 * inflate builds the view tree and passes it to bind. bind looks up all five ids and returns a
 * binding only when each is present; otherwise it throws with the missing resource's name.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class DgThreeItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Typed only as View, so the lookup accepts any widget class under l_line1, and callers get
     * only View methods.
     */
    public final View lLine1;

    public final View lLine2;

    public final TextView tv1;

    public final TextView tv2;

    public final TextView tv3;

    /**
     * Reached only from bind after all five lookups succeed, so every field is non-null.
     */
    private DgThreeItemBinding(RelativeLayout rootView, View lLine1, View lLine2, TextView tv1,
            TextView tv2, TextView tv3) {
        this.rootView = rootView;
        this.lLine1 = lLine1;
        this.lLine2 = lLine2;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DgThreeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DgThreeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so that layout params can be built; inflation never attaches, so
        // root is the inflated view itself, and addView then attaches it when asked.
        View root = inflater.inflate(R.layout.dg_three_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DgThreeItemBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are absent: l_line1 is
            // checked first and tv_3 last.
            id = R.id.l_line1;
            View lLine1 = ViewBindings.findChildViewById(rootView, id);
            if (lLine1 == null) {
                break missingId;
            }

            id = R.id.l_line2;
            View lLine2 = ViewBindings.findChildViewById(rootView, id);
            if (lLine2 == null) {
                break missingId;
            }

            id = R.id.tv_1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv_3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            return new DgThreeItemBinding((RelativeLayout) rootView, lLine1, lLine2, tv1, tv2, tv3);
        }
        // id is whatever was assigned just before the break, so a layout missing only tv_2
        // produces a message naming tv_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
