/*
 * Holds typed references to an ImageButton, a MaterialButton, four TextInputEditText fields and
 * two TextViews in the fragment_register layout, whose root is a LinearLayout. Callers get an
 * instance from one of the inflate overloads, which both delegate to bind, or from bind on a view
 * they already have. bind checks all eight children in a fixed order and builds the object only
 * when every one exists. The first missing one ends the lookup with a NullPointerException naming
 * its resource.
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

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBackLogin;

  @NonNull
  public final MaterialButton mbNowRegister;

  @NonNull
  public final TextInputEditText tieCheckPassword;

  @NonNull
  public final TextInputEditText tieInputPassword;

  @NonNull
  public final TextInputEditText tieInputVcode;

  @NonNull
  public final TextInputEditText tiePhoneNum;

  @NonNull
  public final TextView tvGetvCode;

  @NonNull
  public final TextView tvSelectArea;

  /**
   * Private, so every instance has passed the full set of lookups in bind.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibBackLogin, @NonNull MaterialButton mbNowRegister,
      @NonNull TextInputEditText tieCheckPassword, @NonNull TextInputEditText tieInputPassword,
      @NonNull TextInputEditText tieInputVcode, @NonNull TextInputEditText tiePhoneNum,
      @NonNull TextView tvGetvCode, @NonNull TextView tvSelectArea) {
    this.rootView = rootView;
    this.ibBackLogin = ibBackLogin;
    this.mbNowRegister = mbNowRegister;
    this.tieCheckPassword = tieCheckPassword;
    this.tieInputPassword = tieInputPassword;
    this.tieInputVcode = tieInputVcode;
    this.tiePhoneNum = tiePhoneNum;
    this.tvGetvCode = tvGetvCode;
    this.tvSelectArea = tvSelectArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container for the root's layout params and attaches
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a non-null parent only supplies layout params, and addView
    // below adds the view when asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the throw below, leaving id on the ID that failed. If the first
    // five lookups succeed and tie_phone_num is missing, id is R.id.tie_phone_num, tv_getvCode and
    // tv_select_area are never searched, and the message names tie_phone_num.
    missingId: {
      id = R.id.ib_back_login;
      ImageButton ibBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (ibBackLogin == null) {
        break missingId;
      }

      id = R.id.mb_now_register;
      MaterialButton mbNowRegister = ViewBindings.findChildViewById(rootView, id);
      if (mbNowRegister == null) {
        break missingId;
      }

      id = R.id.tie_check_password;
      TextInputEditText tieCheckPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieCheckPassword == null) {
        break missingId;
      }

      id = R.id.tie_input_password;
      TextInputEditText tieInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieInputPassword == null) {
        break missingId;
      }

      id = R.id.tie_input_vcode;
      TextInputEditText tieInputVcode = ViewBindings.findChildViewById(rootView, id);
      if (tieInputVcode == null) {
        break missingId;
      }

      id = R.id.tie_phone_num;
      TextInputEditText tiePhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tiePhoneNum == null) {
        break missingId;
      }

      id = R.id.tv_getvCode;
      TextView tvGetvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetvCode == null) {
        break missingId;
      }

      id = R.id.tv_select_area;
      TextView tvSelectArea = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectArea == null) {
        break missingId;
      }

      // Reached only when all eight children exist; the cast needs the bound view to be a
      // LinearLayout.
      return new FragmentRegisterBinding((LinearLayout) rootView, ibBackLogin, mbNowRegister,
          tieCheckPassword, tieInputPassword, tieInputVcode, tiePhoneNum, tvGetvCode, tvSelectArea);
    }
    // getResourceName turns the int ID into its full resource name so the error shows a readable
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
