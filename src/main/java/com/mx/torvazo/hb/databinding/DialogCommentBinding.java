/*
 * Binds dialog_comment: a LinearLayout root with one EditText and one TextView. inflate creates
 * the tree and hands it to bind. bind finds both children by id or throws NullPointerException
 * naming the first one absent.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class DialogCommentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText edittextInputComment;

    public final TextView textviewCommentSend;

    /**
     * Private and called only from bind once both lookups are non-null.
     */
    private DialogCommentBinding(LinearLayout rootView, EditText edittextInputComment,
            TextView textviewCommentSend) {
        this.rootView = rootView;
        this.edittextInputComment = edittextInputComment;
        this.textviewCommentSend = textviewCommentSend;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent leaves the view unattached, with no layout params taken from a parent.
     */
    public static DialogCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so root is the layout root itself; addView attaches it
        // only on request and fails if parent is null.
        View root = inflater.inflate(R.layout.dialog_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCommentBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.edittext_input_comment;
            EditText edittextInputComment = ViewBindings.findChildViewById(rootView, id);
            if (edittextInputComment == null) {
                break missingId;
            }

            id = R.id.textview_comment_send;
            TextView textviewCommentSend = ViewBindings.findChildViewById(rootView, id);
            if (textviewCommentSend == null) {
                // Reached only when the EditText was found, so a layout missing both children
                // reports edittext_input_comment.
                break missingId;
            }

            return new DialogCommentBinding((LinearLayout) rootView, edittextInputComment,
                    textviewCommentSend);
        }
        // The local String shares its name with the label; Java keeps labels and variables in
        // separate namespaces, so here the name means the resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
