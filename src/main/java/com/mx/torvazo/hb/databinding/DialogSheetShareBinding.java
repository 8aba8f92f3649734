/*
 * Binds dialog_sheet_share, whose LinearLayout root also serves as the linearBottomSheetShare
 * field, plus three QMUIAlphaTextView children. inflate builds the tree and passes its root to
 * bind. bind first casts the root, then looks up the three text views in order. It builds the
 * binding only when all three are found; otherwise it throws with the first missing id's name.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public final class DialogSheetShareBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind assigns it from the root cast rather than from a lookup, so it
     * always equals getRoot().
     */
    public final LinearLayout linearBottomSheetShare;

    public final QMUIAlphaTextView textviewShareClose;

    public final QMUIAlphaTextView textviewShareWechatCircle;

    public final QMUIAlphaTextView textviewShareWechatFriend;

    /**
     * Private and reached only from bind, after all three text-view lookups return non-null.
     */
    private DialogSheetShareBinding(LinearLayout rootView, LinearLayout linearBottomSheetShare,
            QMUIAlphaTextView textviewShareClose, QMUIAlphaTextView textviewShareWechatCircle,
            QMUIAlphaTextView textviewShareWechatFriend) {
        this.rootView = rootView;
        this.linearBottomSheetShare = linearBottomSheetShare;
        this.textviewShareClose = textviewShareClose;
        this.textviewShareWechatCircle = textviewShareWechatCircle;
        this.textviewShareWechatFriend = textviewShareWechatFriend;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent leaves the sheet unattached and without layout params from a parent.
     */
    public static DialogSheetShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSheetShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false keeps root as the inflated LinearLayout and not parent; the addView
        // that follows needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_sheet_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSheetShareBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            // Taken from the root itself, so it cannot be missing and has no id check. A root that
            // is not a LinearLayout throws ClassCastException here, before any child lookup.
            LinearLayout linearBottomSheetShare = (LinearLayout) rootView;

            id = R.id.textview_share_close;
            QMUIAlphaTextView textviewShareClose = ViewBindings.findChildViewById(rootView, id);
            if (textviewShareClose == null) {
                break missingId;
            }

            id = R.id.textview_share_wechat_circle;
            QMUIAlphaTextView textviewShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
            if (textviewShareWechatCircle == null) {
                break missingId;
            }

            id = R.id.textview_share_wechat_friend;
            QMUIAlphaTextView textviewShareWechatFriend = ViewBindings.findChildViewById(rootView, id);
            if (textviewShareWechatFriend == null) {
                break missingId;
            }

            // This cast repeats the earlier one on the same object, so the first two constructor
            // arguments are one view.
            return new DialogSheetShareBinding((LinearLayout) rootView, linearBottomSheetShare,
                    textviewShareClose, textviewShareWechatCircle, textviewShareWechatFriend);
        }
        // Example: if textview_share_close is found but textview_share_wechat_circle is not, id
        // holds the latter and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
