/*
 * Holds typed references into the activity_change_password layout: an image button, a
 * LinearLayout, a button, three text input fields and two text views under a LinearLayout root. A
 * holder is created through inflate, which inflates the layout and passes the tree to bind, or
 * through bind on a tree that already exists. bind checks all eight children by id in declaration
 * order and only then calls the private constructor, so every public field of a returned holder is
 * non-null and fixed for its lifetime. A missing child ends the process with a
 * NullPointerException carrying that child's resource name.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBackMy;

  @NonNull
  public final LinearLayout llChangePhoneCode;

  @NonNull
  public final MaterialButton mbConfirmModification;

  @NonNull
  public final TextInputEditText tieinputChangeNewPassword;

  @NonNull
  public final TextInputEditText tieinputChangeVcode;

  @NonNull
  public final TextInputEditText tieinputPhoneOrPassword;

  @NonNull
  public final TextView tvChangeTitle;

  @NonNull
  public final TextView tvGetvCode;

  /**
   * Takes the eight children in the same order bind finds them; nothing here validates them,
   * because bind does that beforehand.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibBackMy, @NonNull LinearLayout llChangePhoneCode,
      @NonNull MaterialButton mbConfirmModification,
      @NonNull TextInputEditText tieinputChangeNewPassword,
      @NonNull TextInputEditText tieinputChangeVcode,
      @NonNull TextInputEditText tieinputPhoneOrPassword, @NonNull TextView tvChangeTitle,
      @NonNull TextView tvGetvCode) {
    this.rootView = rootView;
    this.ibBackMy = ibBackMy;
    this.llChangePhoneCode = llChangePhoneCode;
    this.mbConfirmModification = mbConfirmModification;
    this.tieinputChangeNewPassword = tieinputChangeNewPassword;
    this.tieinputChangeVcode = tieinputChangeVcode;
    this.tieinputPhoneOrPassword = tieinputPhoneOrPassword;
    this.tvChangeTitle = tvChangeTitle;
    this.tvGetvCode = tvGetvCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which also means the root's XML layout attributes
    // have no parent to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; false keeps inflation detached and the
    // explicit addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups share this block and each assigns id first, so the throw below always reports
    // the first absent view in this sequence; for example, tv_change_title is reported when both
    // it and tv_getvCode are missing.
    missingId: {
      id = R.id.ib_back_my;
      ImageButton ibBackMy = ViewBindings.findChildViewById(rootView, id);
      if (ibBackMy == null) {
        break missingId;
      }

      id = R.id.ll_change_phone_code;
      LinearLayout llChangePhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (llChangePhoneCode == null) {
        break missingId;
      }

      id = R.id.mb_confirm_modification;
      MaterialButton mbConfirmModification = ViewBindings.findChildViewById(rootView, id);
      if (mbConfirmModification == null) {
        break missingId;
      }

      id = R.id.tieinput_change_new_password;
      TextInputEditText tieinputChangeNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieinputChangeNewPassword == null) {
        break missingId;
      }

      id = R.id.tieinput_change_vcode;
      TextInputEditText tieinputChangeVcode = ViewBindings.findChildViewById(rootView, id);
      if (tieinputChangeVcode == null) {
        break missingId;
      }

      id = R.id.tieinput_phone_or_password;
      TextInputEditText tieinputPhoneOrPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieinputPhoneOrPassword == null) {
        break missingId;
      }

      id = R.id.tv_change_title;
      TextView tvChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeTitle == null) {
        break missingId;
      }

      id = R.id.tv_getvCode;
      TextView tvGetvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetvCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, ibBackMy, llChangePhoneCode,
          mbConfirmModification, tieinputChangeNewPassword, tieinputChangeVcode,
          tieinputPhoneOrPassword, tvChangeTitle, tvGetvCode);
    }
    // Runs only after a break, with id still holding the failing value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
