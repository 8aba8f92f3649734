/*
 * Holds typed references to two ImageViews and a TextView in the item_addpic layout, whose root is
 * a LinearLayout. Both inflate overloads delegate to bind, which can also be called directly on an
 * existing view. bind builds the object only when all three children exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ItemAddpicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivItemaddpic;

  @NonNull
  public final TextView tvVideoDuration;

  private ItemAddpicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivItemaddpic, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivItemaddpic = ivItemaddpic;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddpicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddpicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so a non-null parent only supplies layout params; addView below attaches
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_addpic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddpicBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks here with id on the failed ID. If iv_delete exists but iv_itemaddpic
    // does not, tv_video_duration is never searched and the message names iv_itemaddpic.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_itemaddpic;
      ImageView ivItemaddpic = ViewBindings.findChildViewById(rootView, id);
      if (ivItemaddpic == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a LinearLayout for the cast.
      return new ItemAddpicBinding((LinearLayout) rootView, ivDelete, ivItemaddpic,
          tvVideoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
