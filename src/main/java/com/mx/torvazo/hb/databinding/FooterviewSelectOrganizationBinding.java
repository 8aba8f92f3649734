/*
 * Gives typed access to the views of the organization-selection footer layout. Callers inflate it
 * through an inflate overload or pass an existing root to bind. bind looks up the four required
 * children by id and builds the binding only if every one is found; otherwise it throws, naming
 * the first missing id. The fields are final and set once, so the binding reflects the view tree
 * as it was when bound.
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
import com.qmuiteam.qmui.alpha.QMUIAlphaFrameLayout;

public final class FooterviewSelectOrganizationBinding implements ViewBinding {

    /**
     * Root of the bound layout, returned by getRoot; the public fields are views found beneath it.
     */
    private final LinearLayout rootView;

    public final QMUIAlphaFrameLayout framelayoutAddOrganization;

    public final LinearLayout linearlayoutSelectOrganization;

    public final TextView textviewAddSendOrganization;

    public final TextView textviewOrganizationTitle;

    private FooterviewSelectOrganizationBinding(LinearLayout rootView, QMUIAlphaFrameLayout framelayoutAddOrganization,
            LinearLayout linearlayoutSelectOrganization, TextView textviewAddSendOrganization,
            TextView textviewOrganizationTitle) {
        this.rootView = rootView;
        this.framelayoutAddOrganization = framelayoutAddOrganization;
        this.linearlayoutSelectOrganization = linearlayoutSelectOrganization;
        this.textviewAddSendOrganization = textviewAddSendOrganization;
        this.textviewOrganizationTitle = textviewOrganizationTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FooterviewSelectOrganizationBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is left detached, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static FooterviewSelectOrganizationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false argument keeps the inflated view unattached, so the returned view is the
        // layout root that bind expects rather than the parent; attaching happens separately
        // below.
        View root = inflater.inflate(R.layout.footerview_select_organization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FooterviewSelectOrganizationBinding bind(View rootView) {
        int id;
        // Each step stores the id before looking it up, so a break leaves id holding the first
        // view not found. For example, if textview_add_send_organization were absent, two lookups
        // succeed and the break reports that id.
        missingId: {
            id = R.id.framelayout_add_organization;
            QMUIAlphaFrameLayout framelayoutAddOrganization = ViewBindings.findChildViewById(rootView, id);
            if (framelayoutAddOrganization == null) {
                break missingId;
            }

            id = R.id.linearlayout_select_organization;
            LinearLayout linearlayoutSelectOrganization = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutSelectOrganization == null) {
                break missingId;
            }

            id = R.id.textview_add_send_organization;
            TextView textviewAddSendOrganization = ViewBindings.findChildViewById(rootView, id);
            if (textviewAddSendOrganization == null) {
                break missingId;
            }

            id = R.id.textview_organization_title;
            TextView textviewOrganizationTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewOrganizationTitle == null) {
                break missingId;
            }

            return new FooterviewSelectOrganizationBinding((LinearLayout) rootView, framelayoutAddOrganization,
                    linearlayoutSelectOrganization, textviewAddSendOrganization, textviewOrganizationTitle);
        }
        // Converts the numeric id to its resource name so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
