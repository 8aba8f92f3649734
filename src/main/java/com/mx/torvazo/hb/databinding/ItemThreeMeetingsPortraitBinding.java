/*
 * Binds the item_three_meetings_portrait layout: a LinearLayout root holding a QMUIRadiusImageView
 * and a TextView for a participant's name. inflate creates the tree and passes it to bind. bind
 * finds the two children by ID and builds the binding only when both exist; otherwise it throws a
 * NullPointerException with the missing ID's name.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ItemThreeMeetingsPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRadiusImageView ivHeadPortraitParticipants;

  @NonNull
  public final TextView tvNameParticipants;

  private ItemThreeMeetingsPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView ivHeadPortraitParticipants,
      @NonNull TextView tvNameParticipants) {
    this.rootView = rootView;
    this.ivHeadPortraitParticipants = ivHeadPortraitParticipants;
    this.tvNameParticipants = tvNameParticipants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreeMeetingsPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreeMeetingsPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. Attaching, when requested, is done by addView on parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.item_three_meetings_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreeMeetingsPortraitBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.iv_head_portrait_participants;
      // If both children are missing, only iv_head_portrait_participants is reported, because the
      // first failed lookup breaks out before the name view is tried.
      QMUIRadiusImageView ivHeadPortraitParticipants = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPortraitParticipants == null) {
        break missingId;
      }

      id = R.id.tv_name_participants;
      TextView tvNameParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvNameParticipants == null) {
        break missingId;
      }

      return new ItemThreeMeetingsPortraitBinding((LinearLayout) rootView,
          ivHeadPortraitParticipants, tvNameParticipants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
