/*
 * Binds activity_login, a RelativeLayout root holding a single FragmentContainerView, to a holder
 * with one public field. inflate builds the layout and passes it to bind, which resolves that one
 * child by id and either constructs the holder or throws a NullPointerException with the resource
 * name.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentLoginMain;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView navHostFragmentLoginMain) {
    this.rootView = rootView;
    this.navHostFragmentLoginMain = navHostFragmentLoginMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does when attachToParent is true, and it requires a
    // non-null parent then.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, any break here means nav_host_fragment_login_main is absent, so that
    // is the only id the message can name.
    missingId: {
      id = R.id.nav_host_fragment_login_main;
      FragmentContainerView navHostFragmentLoginMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentLoginMain == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or ClassCastException is thrown.
      return new ActivityLoginBinding((RelativeLayout) rootView, navHostFragmentLoginMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
