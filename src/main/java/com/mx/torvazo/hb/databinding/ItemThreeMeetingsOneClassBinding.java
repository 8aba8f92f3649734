/*
 * Binds the item_three_meetings_one_class layout to a QMUIRadiusImageView for the picture and
 * three TextViews for title, release time and participate time. inflate produces the LinearLayout
 * tree and calls bind. bind fetches the four children by ID in a fixed order and builds the
 * binding only if every one is found. Callers with an existing view can skip inflate and call bind
 * on it.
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

public final class ItemThreeMeetingsOneClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRadiusImageView ivThreeMeetingPic;

  @NonNull
  public final TextView tvThreeMeetingParticipateTime;

  @NonNull
  public final TextView tvThreeMeetingReleaseTime;

  @NonNull
  public final TextView tvThreeMeetingTitle;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ItemThreeMeetingsOneClassBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRadiusImageView ivThreeMeetingPic,
      @NonNull TextView tvThreeMeetingParticipateTime,
      @NonNull TextView tvThreeMeetingReleaseTime, @NonNull TextView tvThreeMeetingTitle) {
    this.rootView = rootView;
    this.ivThreeMeetingPic = ivThreeMeetingPic;
    this.tvThreeMeetingParticipateTime = tvThreeMeetingParticipateTime;
    this.tvThreeMeetingReleaseTime = tvThreeMeetingReleaseTime;
    this.tvThreeMeetingTitle = tvThreeMeetingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreeMeetingsOneClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreeMeetingsOneClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root, not the parent. If
    // attachToParent is true the root is added with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_three_meetings_one_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreeMeetingsOneClassBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.iv_three_meeting_pic;
      // The picture view must be a QMUIRadiusImageView or a subclass. findChildViewById returns it
      // through a generic cast, so a different view type at this ID fails with ClassCastException
      // at this assignment rather than yielding null.
      QMUIRadiusImageView ivThreeMeetingPic = ViewBindings.findChildViewById(rootView, id);
      if (ivThreeMeetingPic == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_participate_time;
      TextView tvThreeMeetingParticipateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingParticipateTime == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_release_time;
      TextView tvThreeMeetingReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingReleaseTime == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_title;
      TextView tvThreeMeetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingTitle == null) {
        break missingId;
      }

      return new ItemThreeMeetingsOneClassBinding((LinearLayout) rootView, ivThreeMeetingPic,
          tvThreeMeetingParticipateTime, tvThreeMeetingReleaseTime, tvThreeMeetingTitle);
    }
    // Only reached by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
