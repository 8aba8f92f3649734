/*
 * Binds the item_media_head layout, a LinearLayout root with three TextViews. inflate creates the
 * views, and bind finds tv_player_create_time, tv_player_source and tv_player_title in that order.
 * getRoot exposes the root for the caller to place.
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

public final class ItemMediaHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlayerCreateTime;

  @NonNull
  public final TextView tvPlayerSource;

  @NonNull
  public final TextView tvPlayerTitle;

  private ItemMediaHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlayerCreateTime, @NonNull TextView tvPlayerSource,
      @NonNull TextView tvPlayerTitle) {
    this.rootView = rootView;
    this.tvPlayerCreateTime = tvPlayerCreateTime;
    this.tvPlayerSource = tvPlayerSource;
    this.tvPlayerTitle = tvPlayerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attach is false so the layout root comes
    // back. addView attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_media_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaHeadBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Because id is reassigned before each check, a break reports the first missing child. If
      // the create-time view is found but the source view is not, the message names
      // tv_player_source.
      id = R.id.tv_player_create_time;
      TextView tvPlayerCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_player_source;
      TextView tvPlayerSource = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerSource == null) {
        break missingId;
      }

      id = R.id.tv_player_title;
      TextView tvPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTitle == null) {
        break missingId;
      }

      return new ItemMediaHeadBinding((LinearLayout) rootView, tvPlayerCreateTime, tvPlayerSource,
          tvPlayerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
