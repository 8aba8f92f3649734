/*
 * Binds the dg_ysxy layout: a LinearLayout root holding a MaterialCheckBox and three TextViews.
 * Callers either inflate the layout or pass an existing view to bind. bind checks four ids in a
 * fixed order and either wraps the views or throws NullPointerException naming the first absent
 * id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;

public final class DgYsxyBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialCheckBox mcbIschecked;

    public final TextView tvDes;

    public final TextView tvOk;

    public final TextView tvTiaokuan;

    /**
     * Private; its only caller is bind, after every lookup has returned non-null.
     */
    private DgYsxyBinding(LinearLayout rootView, MaterialCheckBox mcbIschecked, TextView tvDes,
            TextView tvOk, TextView tvTiaokuan) {
        this.rootView = rootView;
        this.mcbIschecked = mcbIschecked;
        this.tvDes = tvDes;
        this.tvOk = tvOk;
        this.tvTiaokuan = tvTiaokuan;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the result is unattached, and its root gets no
     * layout params from a parent.
     */
    public static DgYsxyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DgYsxyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by addView rather than by inflate so that root stays the layout root
        // that bind casts; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.dg_ysxy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DgYsxyBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.mcb_ischecked;
            // findChildViewById is generic in its return type, so a view of another class under
            // this id fails with ClassCastException at this assignment rather than coming back as
            // null.
            MaterialCheckBox mcbIschecked = ViewBindings.findChildViewById(rootView, id);
            if (mcbIschecked == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_tiaokuan;
            TextView tvTiaokuan = ViewBindings.findChildViewById(rootView, id);
            if (tvTiaokuan == null) {
                break missingId;
            }

            // Throws ClassCastException when the passed view is not a LinearLayout; this check is
            // reached only after all four children were found.
            return new DgYsxyBinding((LinearLayout) rootView, mcbIschecked, tvDes, tvOk,
                    tvTiaokuan);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
