/*
 * Binds item_click, a RelativeLayout row with an arrow ImageView, a logo ImageView and two
 * TextViews. inflate creates the tree from R.layout.item_click, attaches it to a parent if asked,
 * and calls bind. bind resolves the four children in the order arrow, logo, description, name and
 * hands them to the private constructor. A missing child stops the lookups and raises a
 * NullPointerException naming its resource.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ItemClickBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemClickArrow;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvItemClickDes;

  @NonNull
  public final TextView tvItemClickName;

  /**
   * Called only from bind, once all four views have been found. The argument order follows the
   * lookup order in bind.
   */
  private ItemClickBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivItemClickArrow,
      @NonNull ImageView ivLogo, @NonNull TextView tvItemClickDes,
      @NonNull TextView tvItemClickName) {
    this.rootView = rootView;
    this.ivItemClickArrow = ivItemClickArrow;
    this.ivLogo = ivLogo;
    this.tvItemClickDes = tvItemClickDes;
    this.tvItemClickName = tvItemClickName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent,
    // while the call still returns the root itself.
    View root = inflater.inflate(R.layout.item_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClickBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps to the throw below with id still set to the failing ID. For example, if only
    // tv_itemClick_des is missing, the arrow and logo lookups succeed, id becomes
    // R.id.tv_itemClick_des, and tv_itemClick_name is never searched.
    missingId: {
      id = R.id.iv_itemClick_arrow;
      ImageView ivItemClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemClickArrow == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_itemClick_des;
      TextView tvItemClickDes = ViewBindings.findChildViewById(rootView, id);
      if (tvItemClickDes == null) {
        break missingId;
      }

      id = R.id.tv_itemClick_name;
      TextView tvItemClickName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemClickName == null) {
        break missingId;
      }

      return new ItemClickBinding((RelativeLayout) rootView, ivItemClickArrow, ivLogo,
          tvItemClickDes, tvItemClickName);
    }
    // Converts the numeric ID back to its resource name, so the message identifies the view and
    // not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
