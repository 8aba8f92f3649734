/*
 * Binds the footerview_my_exit layout, a RelativeLayout root holding one MaterialButton exposed as
 * mbLogout. inflate passes the root to bind, which finds the button or throws a
 * NullPointerException naming its ID. No click handling is set up in this class.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mx.torvazo.hb.R;

public final class FooterviewMyExitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton mbLogout;

  private FooterviewMyExitBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton mbLogout) {
    this.rootView = rootView;
    this.mbLogout = mbLogout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterviewMyExitBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, so the caller must add getRoot() to a container for the button to
    // appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterviewMyExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise the addView below throws.
    View root = inflater.inflate(R.layout.footerview_my_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterviewMyExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mb_logout;
      MaterialButton mbLogout = ViewBindings.findChildViewById(rootView, id);
      if (mbLogout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout, before
      // any instance exists.
      return new FooterviewMyExitBinding((RelativeLayout) rootView, mbLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
