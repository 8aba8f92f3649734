/*
 * Binds the fg_list layout, whose RelativeLayout root holds a MovableFloatingActionButton, a
 * SmartRefreshLayout and a RecyclerView. Both inflate overloads end in bind. bind looks up the
 * three children in the order floatingBtn, refreshLayout, rv and builds the instance only when all
 * are found. Otherwise it throws, naming the first missing ID.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.MovableFloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FgListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MovableFloatingActionButton floatingBtn;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  private FgListBinding(@NonNull RelativeLayout rootView,
      @NonNull MovableFloatingActionButton floatingBtn,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.floatingBtn = floatingBtn;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is attached nowhere, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.floatingBtn;
      // The lookup takes its return type from this variable. A view with this ID but of another
      // class would therefore fail with ClassCastException at this assignment.
      MovableFloatingActionButton floatingBtn = ViewBindings.findChildViewById(rootView, id);
      if (floatingBtn == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FgListBinding((RelativeLayout) rootView, floatingBtn, refreshLayout, rv);
    }
    // getResourceName turns the numeric ID back into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
