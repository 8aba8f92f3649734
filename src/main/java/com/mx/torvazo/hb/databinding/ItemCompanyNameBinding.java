/*
 * Binds item_company_name, a RelativeLayout whose one required child is the TextView with ID
 * textview_company_name. inflate creates the tree and calls bind. bind looks the TextView up and
 * either builds the binding or throws an exception naming the missing ID.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ItemCompanyNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textviewCompanyName;

  private ItemCompanyNameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textviewCompanyName) {
    this.rootView = rootView;
    this.textviewCompanyName = textviewCompanyName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_company_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyNameBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      // id is assigned inside the argument list, before the lookup runs, so it already holds the
      // ID when the break below reaches the throw.
      TextView textviewCompanyName = ViewBindings.findChildViewById(rootView, id = R.id.textview_company_name);
      if (textviewCompanyName == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws a ClassCastException for any other root type,
      // even though the child was found.
      return new ItemCompanyNameBinding((RelativeLayout) rootView, textviewCompanyName);
    }
    // With only one lookup, the message can only ever name textview_company_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
