/*
 * Gives typed access to the views of activity_learning_records: a toolbar, a RecyclerView, a
 * SmartRefreshLayout and three text views below a LinearLayout root. The inflate overloads build
 * the tree from the layout and defer to bind, and bind can also be called on a tree built
 * elsewhere. bind looks up the six children in a fixed order and constructs the holder only once
 * all are found, so a holder never has a null field; otherwise it throws a NullPointerException
 * with the missing child's resource name.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityLearningRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtLearnRecprd;

  @NonNull
  public final RecyclerView rvLearningRecord;

  @NonNull
  public final SmartRefreshLayout srlRecordRefresh;

  @NonNull
  public final TextView tvLearnVideoFilterTime;

  @NonNull
  public final TextView tvLearnVideoTotalDuration;

  @NonNull
  public final TextView tvMyAccountNumber;

  /**
   * Private; every argument arrives already null-checked by bind.
   */
  private ActivityLearningRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar mtLearnRecprd, @NonNull RecyclerView rvLearningRecord,
      @NonNull SmartRefreshLayout srlRecordRefresh, @NonNull TextView tvLearnVideoFilterTime,
      @NonNull TextView tvLearnVideoTotalDuration, @NonNull TextView tvMyAccountNumber) {
    this.rootView = rootView;
    this.mtLearnRecprd = mtLearnRecprd;
    this.rvLearningRecord = rvLearningRecord;
    this.srlRecordRefresh = srlRecordRefresh;
    this.tvLearnVideoFilterTime = tvLearnVideoFilterTime;
    this.tvLearnVideoTotalDuration = tvLearnVideoTotalDuration;
    this.tvMyAccountNumber = tvMyAccountNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so no parent layout parameters are generated for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater; a true attachToParent with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_learning_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningRecordsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which id is reported: if rv_learning_record and
    // tv_my_account_number are both absent, the break happens at rv_learning_record and that name
    // goes into the message.
    missingId: {
      id = R.id.mt_learn_recprd;
      MaterialToolbar mtLearnRecprd = ViewBindings.findChildViewById(rootView, id);
      if (mtLearnRecprd == null) {
        break missingId;
      }

      id = R.id.rv_learning_record;
      RecyclerView rvLearningRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvLearningRecord == null) {
        break missingId;
      }

      id = R.id.srl_record_refresh;
      SmartRefreshLayout srlRecordRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRecordRefresh == null) {
        break missingId;
      }

      id = R.id.tv_learn_video_filter_time;
      TextView tvLearnVideoFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnVideoFilterTime == null) {
        break missingId;
      }

      id = R.id.tv_learn_video_total_duration;
      TextView tvLearnVideoTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnVideoTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_my_account_number;
      TextView tvMyAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAccountNumber == null) {
        break missingId;
      }

      // Only reached after all six non-null checks; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityLearningRecordsBinding((LinearLayout) rootView, mtLearnRecprd,
          rvLearningRecord, srlRecordRefresh, tvLearnVideoFilterTime, tvLearnVideoTotalDuration,
          tvMyAccountNumber);
    }
    // getResourceName resolves the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
