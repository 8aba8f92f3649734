/*
 * Wraps the activity_change_address layout in a holder with its root LinearLayout, a toolbar and
 * one text view. inflate builds the tree and delegates to bind, which requires both children and
 * throws when either is absent.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;

public final class ActivityChangeAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtAddress;

  @NonNull
  public final TextView tvCurrentAddress;

  private ActivityChangeAddressBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar mtAddress, @NonNull TextView tvCurrentAddress) {
    this.rootView = rootView;
    this.mtAddress = mtAddress;
    this.tvCurrentAddress = tvCurrentAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached from any view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and the first null ends the block, so if both views are absent
    // only R.id.mt_address is reported.
    missingId: {
      id = R.id.mt_address;
      MaterialToolbar mtAddress = ViewBindings.findChildViewById(rootView, id);
      if (mtAddress == null) {
        break missingId;
      }

      id = R.id.tv_current_address;
      TextView tvCurrentAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAddress == null) {
        break missingId;
      }

      // The root must actually be a LinearLayout or this cast throws ClassCastException.
      return new ActivityChangeAddressBinding((LinearLayout) rootView, mtAddress, tvCurrentAddress);
    }
    // getResourceName gives the full package:type/name form, so the message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
