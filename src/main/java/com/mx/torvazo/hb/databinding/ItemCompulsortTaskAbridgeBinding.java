/*
 * Binds item_compulsort_task_abridge, a LinearLayout row with a thumbnail ImageView and four
 * TextViews. inflate builds the tree from R.layout.item_compulsort_task_abridge and calls bind.
 * bind looks up the thumbnail, then the learn-state, learn-time, video-title and total-time texts,
 * and passes them to the private constructor in that same order. The first child that cannot be
 * found ends the lookups and is named in a NullPointerException.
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

public final class ItemCompulsortTaskAbridgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCompulsoryThumbnail;

  /**
   * bind requires the view at R.id.qrb_compulsory_learn_state to be a TextView or a subclass of
   * it. Any other type causes a ClassCastException at the assignment.
   */
  @NonNull
  public final TextView qrbCompulsoryLearnState;

  @NonNull
  public final TextView tvCompulsoryLearnTime;

  @NonNull
  public final TextView tvCompulsoryVideoTitle;

  @NonNull
  public final TextView tvCompulsoryVideoTotalTime;

  /**
   * Only bind calls this, so all five child arguments have already been checked for null.
   */
  private ItemCompulsortTaskAbridgeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCompulsoryThumbnail, @NonNull TextView qrbCompulsoryLearnState,
      @NonNull TextView tvCompulsoryLearnTime, @NonNull TextView tvCompulsoryVideoTitle,
      @NonNull TextView tvCompulsoryVideoTotalTime) {
    this.rootView = rootView;
    this.ivCompulsoryThumbnail = ivCompulsoryThumbnail;
    this.qrbCompulsoryLearnState = qrbCompulsoryLearnState;
    this.tvCompulsoryLearnTime = tvCompulsoryLearnTime;
    this.tvCompulsoryVideoTitle = tvCompulsoryVideoTitle;
    this.tvCompulsoryVideoTotalTime = tvCompulsoryVideoTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompulsortTaskAbridgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompulsortTaskAbridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, and false keeps the return
    // value as the inflated root.
    View root = inflater.inflate(R.layout.item_compulsort_task_abridge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompulsortTaskAbridgeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // For example, if the layout lacks tv_compulsory_learn_time, the thumbnail and learn-state
    // lookups succeed and id becomes R.id.tv_compulsory_learn_time. The break then skips the title
    // and total-time lookups, and the exception reports that ID.
    missingId: {
      id = R.id.iv_compulsory_thumbnail;
      ImageView ivCompulsoryThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivCompulsoryThumbnail == null) {
        break missingId;
      }

      id = R.id.qrb_compulsory_learn_state;
      TextView qrbCompulsoryLearnState = ViewBindings.findChildViewById(rootView, id);
      if (qrbCompulsoryLearnState == null) {
        break missingId;
      }

      id = R.id.tv_compulsory_learn_time;
      TextView tvCompulsoryLearnTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompulsoryLearnTime == null) {
        break missingId;
      }

      id = R.id.tv_compulsory_video_title;
      TextView tvCompulsoryVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompulsoryVideoTitle == null) {
        break missingId;
      }

      id = R.id.tv_compulsory_video_total_time;
      TextView tvCompulsoryVideoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompulsoryVideoTotalTime == null) {
        break missingId;
      }

      // All five children have been found by this point. The cast root becomes getRoot's value and
      // is the container the children were found under.
      return new ItemCompulsortTaskAbridgeBinding((LinearLayout) rootView, ivCompulsoryThumbnail,
          qrbCompulsoryLearnState, tvCompulsoryLearnTime, tvCompulsoryVideoTitle,
          tvCompulsoryVideoTotalTime);
    }
    // getResourceName resolves the last ID tried, which is always the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
