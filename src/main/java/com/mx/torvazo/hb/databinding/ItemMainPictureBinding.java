/*
 * Builds a typed holder for the item_main_picture layout. inflate creates the view tree and passes
 * its root to bind. bind finds the single image child by id and, if it is absent, fails at once
 * with that id's resource name. getRoot returns the RelativeLayout root so the caller can place
 * it.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;

public final class ItemMainPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivMainDivisionImg;

  private ItemMainPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivMainDivisionImg) {
    this.rootView = rootView;
    this.ivMainDivisionImg = ivMainDivisionImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is false
    // so the call returns the layout's own root rather than the parent, and the addView below does
    // any attaching. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainPictureBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_main_division_img;
      ShapeableImageView ivMainDivisionImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMainDivisionImg == null) {
        break missingId;
      }

      return new ItemMainPictureBinding((RelativeLayout) rootView, ivMainDivisionImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
