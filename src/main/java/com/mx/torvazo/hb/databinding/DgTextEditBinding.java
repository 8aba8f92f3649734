/*
 * Holds typed references to the dg_text_edit layout's views: an EditText, an ImageView, a
 * LinearLayout and two TextViews under a RelativeLayout root. Both inflate overloads end in bind.
 * bind resolves every child by id and either builds the binding or throws, naming the first id
 * that was not found.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class DgTextEditBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final EditText edtContent;

    public final ImageView ivScan;

    public final LinearLayout llTop;

    public final TextView tvDes;

    public final TextView tvOk;

    /**
     * Private, so bind is the only caller, and it runs only after all five lookups succeed; no
     * field of an instance is ever null.
     */
    private DgTextEditBinding(RelativeLayout rootView, EditText edtContent, ImageView ivScan,
            LinearLayout llTop, TextView tvDes, TextView tvOk) {
        this.rootView = rootView;
        this.edtContent = edtContent;
        this.ivScan = ivScan;
        this.llTop = llTop;
        this.tvDes = tvDes;
        this.tvOk = tvOk;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root's layout_ attributes are not turned into layout params, and the
     * returned view is attached to nothing.
     */
    public static DgTextEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DgTextEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps the return value as the layout's own root
        // rather than parent, which bind needs. Attaching is then done by hand, so a true
        // attachToParent with a null parent fails in addView with NullPointerException.
        View root = inflater.inflate(R.layout.dg_text_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DgTextEditBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.edt_content;
            EditText edtContent = ViewBindings.findChildViewById(rootView, id);
            if (edtContent == null) {
                // Jumps past the return to the throw below, leaving id set to the view that was
                // just tried.
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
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

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new DgTextEditBinding((RelativeLayout) rootView, edtContent, ivScan, llTop,
                    tvDes, tvOk);
        }
        // Example: if edt_content is found but iv_scan is not, id still holds R.id.iv_scan, and
        // the message carries that id's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
