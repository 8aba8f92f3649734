/*
 * Binds dialog_upload: a LinearLayout root with a QMUIProgressBar and two TextViews. Both inflate
 * overloads hand the inflated root to bind. bind resolves the three children in order and either
 * builds the binding or throws NullPointerException with the resource name of the first id not
 * found.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public final class DialogUploadBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final QMUIProgressBar progressbarRect;

    public final TextView textviewUploadNum;

    public final TextView textviewUploadProgress;

    /**
     * Private, so every instance comes from bind with all three children non-null.
     */
    private DialogUploadBinding(LinearLayout rootView, QMUIProgressBar progressbarRect,
            TextView textviewUploadNum, TextView textviewUploadProgress) {
        this.rootView = rootView;
        this.progressbarRect = progressbarRect;
        this.textviewUploadNum = textviewUploadNum;
        this.textviewUploadProgress = textviewUploadProgress;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent: the view is returned unattached, with no layout params from a parent.
     */
    public static DialogUploadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUploadBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches, so root is the layout root itself; a true attachToParent then
        // calls addView, which fails with NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.dialog_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUploadBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.progressbar_rect;
            // The generic lookup casts on assignment, so a view of another class under
            // progressbar_rect throws ClassCastException rather than breaking out as missing.
            QMUIProgressBar progressbarRect = ViewBindings.findChildViewById(rootView, id);
            if (progressbarRect == null) {
                break missingId;
            }

            id = R.id.textview_upload_num;
            TextView textviewUploadNum = ViewBindings.findChildViewById(rootView, id);
            if (textviewUploadNum == null) {
                break missingId;
            }

            id = R.id.textview_upload_progress;
            TextView textviewUploadProgress = ViewBindings.findChildViewById(rootView, id);
            if (textviewUploadProgress == null) {
                // Checked last, so it is named in the error only when both earlier children exist.
                break missingId;
            }

            return new DialogUploadBinding((LinearLayout) rootView, progressbarRect,
                    textviewUploadNum, textviewUploadProgress);
        }
        // id holds the last id tried before the break; with the progress bar absent,
        // progressbar_rect is reported and neither TextView is looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
