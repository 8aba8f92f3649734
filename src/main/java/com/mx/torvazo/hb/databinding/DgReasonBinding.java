/*
 * Gives typed access to the dg_reason layout, a LinearLayout containing an image, a recycler list
 * and two text views. inflate builds the tree and passes its top view to bind, which requires all
 * four children and throws naming the first absent id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class DgReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancle;

  /**
   * Filled from the rv id, which bind looks up second; like every field here it is non-null once
   * the binding exists.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvReason;

  private DgReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancle,
      @NonNull RecyclerView rv, @NonNull TextView tvOk, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.ivCancle = ivCancle;
    this.rv = rv;
    this.tvOk = tvOk;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are not applied; use the
    // three-argument form to inflate against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the layout root itself. addView below attaches
    // it when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dg_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cancle;
      ImageView ivCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivCancle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; fails with ClassCastException if rootView is
      // not a LinearLayout.
      return new DgReasonBinding((LinearLayout) rootView, ivCancle, rv, tvOk, tvReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
