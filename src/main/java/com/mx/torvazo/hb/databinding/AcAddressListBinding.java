/*
 * Inflates the ac_address_list layout and exposes its RecyclerView, TitleLayout and a TextView as
 * public final fields, with the root kept private behind getRoot. Either inflate overload hands
 * the new view to bind. bind checks the three ids in order and builds the binding only when all
 * are present.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcAddressListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvOk;

  private AcAddressListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rv,
      @NonNull TitleLayout titleLayout, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.rv = rv;
    this.titleLayout = titleLayout;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root comes back detached, so the caller must add
    // getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAddressListBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.rv;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      return new AcAddressListBinding((RelativeLayout) rootView, rv, titleLayout, tvOk);
    }
    // Reached only by a break, with id still holding the id of the first view not found, e.g.
    // R.id.rv when rv is missing, even if tv_ok is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
