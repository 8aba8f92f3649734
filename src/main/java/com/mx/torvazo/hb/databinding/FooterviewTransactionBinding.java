/*
 * Binds the transaction footer layout, exposing its sign-up button and already-signed-up text as
 * typed fields. inflate creates the view tree, optionally adds it to a parent, then calls bind.
 * bind locates both children and throws if either is missing.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FooterviewTransactionBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final QMUIRoundButton buttonSignUp;

    public final TextView textviewAlreadySignedUp;

    private FooterviewTransactionBinding(LinearLayout rootView, QMUIRoundButton buttonSignUp,
            TextView textviewAlreadySignedUp) {
        this.rootView = rootView;
        this.buttonSignUp = buttonSignUp;
        this.textviewAlreadySignedUp = textviewAlreadySignedUp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FooterviewTransactionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FooterviewTransactionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.footerview_transaction, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FooterviewTransactionBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // set to the view that was not found.
        missingId: {
            id = R.id.button_sign_up;
            QMUIRoundButton buttonSignUp = ViewBindings.findChildViewById(rootView, id);
            if (buttonSignUp == null) {
                break missingId;
            }

            id = R.id.textview_already_signed_up;
            TextView textviewAlreadySignedUp = ViewBindings.findChildViewById(rootView, id);
            if (textviewAlreadySignedUp == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; the cast fails with ClassCastException if
            // the layout root is not a LinearLayout.
            return new FooterviewTransactionBinding((LinearLayout) rootView, buttonSignUp, textviewAlreadySignedUp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
