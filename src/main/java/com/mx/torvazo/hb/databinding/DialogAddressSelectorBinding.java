/*
 * Binds dialog_address_selector: a LinearLayout root with a TabLayout and a ViewFlipper. Both
 * inflate overloads route through bind. bind requires both ids to be found and otherwise throws
 * with the name of the missing id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;

public final class DialogAddressSelectorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TabLayout tabsegmentAddressSelector;

    public final ViewFlipper vflpHelp;

    /**
     * Private; bind is the only caller, so both child fields are always non-null.
     */
    private DialogAddressSelectorBinding(LinearLayout rootView,
            TabLayout tabsegmentAddressSelector, ViewFlipper vflpHelp) {
        this.rootView = rootView;
        this.tabsegmentAddressSelector = tabsegmentAddressSelector;
        this.vflpHelp = vflpHelp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogAddressSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAddressSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so that root is the new view and not parent; the
        // optional addView afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_address_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAddressSelectorBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.tabsegment_address_selector;
            TabLayout tabsegmentAddressSelector = ViewBindings.findChildViewById(rootView, id);
            // If both children are missing, only tabsegment_address_selector is reported, since it
            // is checked first.
            if (tabsegmentAddressSelector == null) {
                break missingId;
            }

            id = R.id.vflp_help;
            ViewFlipper vflpHelp = ViewBindings.findChildViewById(rootView, id);
            if (vflpHelp == null) {
                break missingId;
            }

            return new DialogAddressSelectorBinding((LinearLayout) rootView,
                    tabsegmentAddressSelector, vflpHelp);
        }
        // getResourceName returns the full name, so a missing ViewFlipper gives the prefix
        // followed by a name of the form package:id/vflp_help.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
