/*
 * Binds the item_video_learn_record layout, a LinearLayout root with four TextViews for title,
 * duration, total duration and watch time. inflate builds the tree and passes it to bind. bind
 * finds each child by ID and either returns a binding holding all four plus the root or throws a
 * NullPointerException naming the first absent ID. The public fields are final, so a binding keeps
 * pointing at the same views for its lifetime.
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

public final class ItemVideoLearnRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLearnRecordDuration;

  @NonNull
  public final TextView tvLearnRecordTitle;

  @NonNull
  public final TextView tvLearnRecordTotalDuration;

  @NonNull
  public final TextView tvLearnRecordWatchTime;

  /**
   * Private constructor; every argument comes from bind after its null check.
   */
  private ItemVideoLearnRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLearnRecordDuration, @NonNull TextView tvLearnRecordTitle,
      @NonNull TextView tvLearnRecordTotalDuration,
      @NonNull TextView tvLearnRecordWatchTime) {
    this.rootView = rootView;
    this.tvLearnRecordDuration = tvLearnRecordDuration;
    this.tvLearnRecordTitle = tvLearnRecordTitle;
    this.tvLearnRecordTotalDuration = tvLearnRecordTotalDuration;
    this.tvLearnRecordWatchTime = tvLearnRecordWatchTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoLearnRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoLearnRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. The explicit addView below attaches the root,
    // and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_video_learn_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoLearnRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // The order here is duration, title, total duration, watch time. If title and watch time are
      // both absent, the message names tv_learn_record_title.
      id = R.id.tv_learn_record_duration;
      TextView tvLearnRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnRecordDuration == null) {
        break missingId;
      }

      id = R.id.tv_learn_record_title;
      TextView tvLearnRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_learn_record_total_duration;
      TextView tvLearnRecordTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnRecordTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_learn_record_watch_time;
      TextView tvLearnRecordWatchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnRecordWatchTime == null) {
        break missingId;
      }

      return new ItemVideoLearnRecordBinding((LinearLayout) rootView, tvLearnRecordDuration,
          tvLearnRecordTitle, tvLearnRecordTotalDuration, tvLearnRecordWatchTime);
    }
    // id holds the ID from the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
