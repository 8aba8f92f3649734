/*
 * Holds typed references to an ImageButton, a MaterialButton, three TextInputEditText fields and a
 * TextView in the fragment_retrieve layout, whose root is a LinearLayout. Both inflate overloads
 * delegate to bind, which can also be called on an existing view. bind resolves the six children
 * in order and builds the object only when all are present. A missing child throws a
 * NullPointerException naming it.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mx.torvazo.hb.R;

public final class FragmentRetrieveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBackLogin;

  @NonNull
  public final MaterialButton mbRetrieveSubmit;

  @NonNull
  public final TextInputEditText tieinputRetrievePassword;

  @NonNull
  public final TextInputEditText tieinputRetrievePhone;

  @NonNull
  public final TextInputEditText tieinputRetrieveVcode;

  @NonNull
  public final TextView tvGetvCode;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private FragmentRetrieveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibBackLogin, @NonNull MaterialButton mbRetrieveSubmit,
      @NonNull TextInputEditText tieinputRetrievePassword,
      @NonNull TextInputEditText tieinputRetrievePhone,
      @NonNull TextInputEditText tieinputRetrieveVcode, @NonNull TextView tvGetvCode) {
    this.rootView = rootView;
    this.ibBackLogin = ibBackLogin;
    this.mbRetrieveSubmit = mbRetrieveSubmit;
    this.tieinputRetrievePassword = tieinputRetrievePassword;
    this.tieinputRetrievePhone = tieinputRetrievePhone;
    this.tieinputRetrieveVcode = tieinputRetrieveVcode;
    this.tvGetvCode = tvGetvCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetrieveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetrieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so a non-null parent only supplies layout params; the explicit addView
    // below does the attaching. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_retrieve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetrieveBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw with id still set to the failed ID. If ib_back_login and
    // mb_retrieve_submit are found but tieinput_retrieve_password is not, the three later lookups
    // are skipped and the message names tieinput_retrieve_password.
    missingId: {
      // The same R.id.ib_back_login and R.id.tv_getvCode constants are looked up in
      // FragmentRegisterBinding; each search runs only within its own rootView, so the two layouts
      // keep separate views.
      id = R.id.ib_back_login;
      ImageButton ibBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (ibBackLogin == null) {
        break missingId;
      }

      id = R.id.mb_retrieve_submit;
      MaterialButton mbRetrieveSubmit = ViewBindings.findChildViewById(rootView, id);
      if (mbRetrieveSubmit == null) {
        break missingId;
      }

      id = R.id.tieinput_retrieve_password;
      TextInputEditText tieinputRetrievePassword = ViewBindings.findChildViewById(rootView, id);
      if (tieinputRetrievePassword == null) {
        break missingId;
      }

      id = R.id.tieinput_retrieve_phone;
      TextInputEditText tieinputRetrievePhone = ViewBindings.findChildViewById(rootView, id);
      if (tieinputRetrievePhone == null) {
        break missingId;
      }

      id = R.id.tieinput_retrieve_vcode;
      TextInputEditText tieinputRetrieveVcode = ViewBindings.findChildViewById(rootView, id);
      if (tieinputRetrieveVcode == null) {
        break missingId;
      }

      id = R.id.tv_getvCode;
      TextView tvGetvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetvCode == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast needs the bound view to be a
      // LinearLayout.
      return new FragmentRetrieveBinding((LinearLayout) rootView, ibBackLogin, mbRetrieveSubmit,
          tieinputRetrievePassword, tieinputRetrievePhone, tieinputRetrieveVcode, tvGetvCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
