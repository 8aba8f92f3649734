/*
 * Binds the ac_simple_play layout, whose RelativeLayout root holds an EmptyControlVideo player.
 * The root also serves as the activityPlay field, so bind needs only one child lookup and, unlike
 * the labeled-block pattern, checks it with a single if.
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

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.media.EmptyControlVideo;

public final class AcSimplePlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityPlay;

  @NonNull
  public final EmptyControlVideo videoPlayer;

  private AcSimplePlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPlay, @NonNull EmptyControlVideo videoPlayer) {
    this.rootView = rootView;
    this.activityPlay = activityPlay;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcSimplePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcSimplePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_simple_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcSimplePlayBinding bind(@NonNull View rootView) {
    // The root view itself is the activity_play layout.
    RelativeLayout activityPlay = (RelativeLayout) rootView;
    // If the root is not a RelativeLayout, the cast above fails with ClassCastException before
    // this lookup ever runs.
    int id = R.id.video_player;
    EmptyControlVideo videoPlayer = ViewBindings.findChildViewById(rootView, id);
    if (videoPlayer == null) {
      // The message gives the id in the package:type/name form from getResourceName.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and activityPlay are the same object, so getRoot() and the activityPlay field
    // return the same view.
    return new AcSimplePlayBinding((RelativeLayout) rootView, activityPlay, videoPlayer);
  }
}
