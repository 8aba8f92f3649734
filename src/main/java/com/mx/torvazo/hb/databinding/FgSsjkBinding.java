/*
 * Binds the fg_ssjk layout, a RelativeLayout root with a single tvOpen text view, to a final
 * field. inflate passes the root to bind, which finds tvOpen or throws naming its ID.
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

public final class FgSsjkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvOpen;

  private FgSsjkBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgSsjkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgSsjkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Calling inflate with attachToRoot true would return the parent, not the layout root.
    // Inflating detached and then calling addView keeps the layout root as the view that reaches
    // bind.
    View root = inflater.inflate(R.layout.fg_ssjk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgSsjkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the labeled block can only exit through a break with id equal to
      // R.id.tv_open.
      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      return new FgSsjkBinding((RelativeLayout) rootView, tvOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
