/*
 * Binds the login fragment layout, giving typed access to its close button, login button, a
 * checkbox, username and password fields, and three text views. bind resolves all eight views in a
 * fixed order before constructing anything, so a returned binding has every field set. A layout
 * lacking any of them makes bind throw instead. Only the root is private and is reached through
 * getRoot.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.mx.torvazo.hb.R;

public final class FragmentLoginBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageButton ibCloseLogin;

    public final MaterialButton mbLogin;

    public final MaterialCheckBox mcbIschecked;

    /**
     * Both input fields share the TextInputEditText type, so swapping their ids in the layout
     * would not fail binding. tiePassword is bound to tie_password and tieUserName to
     * tie_user_name.
     */
    public final TextInputEditText tiePassword;

    public final TextInputEditText tieUserName;

    public final TextView tvForgotPassword;

    public final TextView tvRegister;

    public final TextView tvTiaokuan;

    private FragmentLoginBinding(LinearLayout rootView, ImageButton ibCloseLogin, MaterialButton mbLogin,
            MaterialCheckBox mcbIschecked, TextInputEditText tiePassword, TextInputEditText tieUserName,
            TextView tvForgotPassword, TextView tvRegister, TextView tvTiaokuan) {
        this.rootView = rootView;
        this.ibCloseLogin = ibCloseLogin;
        this.mbLogin = mbLogin;
        this.mcbIschecked = mcbIschecked;
        this.tiePassword = tiePassword;
        this.tieUserName = tieUserName;
        this.tvForgotPassword = tvForgotPassword;
        this.tvRegister = tvRegister;
        this.tvTiaokuan = tvTiaokuan;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root view stays detached until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout root, which is what bind searches.
        // Attaching, when asked for, happens on the next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        int id;
        // Eight lookups run in this order: ib_close_login, mb_login, mcb_ischecked, tie_password,
        // tie_user_name, tv_forgot_password, tv_register, tv_tiaokuan. Each assigns id first, so
        // the first null stops the search. For example, if tv_register is absent, six lookups
        // succeed, tv_tiaokuan is never checked, and the exception names tv_register.
        missingId: {
            id = R.id.ib_close_login;
            ImageButton ibCloseLogin = ViewBindings.findChildViewById(rootView, id);
            if (ibCloseLogin == null) {
                break missingId;
            }

            id = R.id.mb_login;
            MaterialButton mbLogin = ViewBindings.findChildViewById(rootView, id);
            if (mbLogin == null) {
                break missingId;
            }

            id = R.id.mcb_ischecked;
            MaterialCheckBox mcbIschecked = ViewBindings.findChildViewById(rootView, id);
            if (mcbIschecked == null) {
                break missingId;
            }

            id = R.id.tie_password;
            TextInputEditText tiePassword = ViewBindings.findChildViewById(rootView, id);
            if (tiePassword == null) {
                break missingId;
            }

            id = R.id.tie_user_name;
            TextInputEditText tieUserName = ViewBindings.findChildViewById(rootView, id);
            if (tieUserName == null) {
                break missingId;
            }

            id = R.id.tv_forgot_password;
            TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvRegister == null) {
                break missingId;
            }

            id = R.id.tv_tiaokuan;
            TextView tvTiaokuan = ViewBindings.findChildViewById(rootView, id);
            if (tvTiaokuan == null) {
                break missingId;
            }

            // Reached only when all eight views were found; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new FragmentLoginBinding((LinearLayout) rootView, ibCloseLogin, mbLogin, mcbIschecked, tiePassword,
                    tieUserName, tvForgotPassword, tvRegister, tvTiaokuan);
        }
        // getResourceName maps the stored id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
