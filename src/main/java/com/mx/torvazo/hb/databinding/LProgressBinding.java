/*
 * Binds the l_progress layout, a RelativeLayout root holding a ProgressBar and a TextView. inflate
 * always ends in bind, which looks both children up by ID and throws a NullPointerException naming
 * the first absent one, so a returned binding always has both fields set.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class LProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pgbProgress;

  @NonNull
  public final TextView tvProgressDes;

  private LProgressBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pgbProgress,
      @NonNull TextView tvProgressDes) {
    this.rootView = rootView;
    this.pgbProgress = pgbProgress;
    this.tvProgressDes = tvProgressDes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used only for layout parameters; addView does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.l_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // pgb_progress is checked before tv_progress_des, so if both are absent the message names
    // pgb_progress.
    missingId: {
      id = R.id.pgb_progress;
      ProgressBar pgbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pgbProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_des;
      TextView tvProgressDes = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDes == null) {
        break missingId;
      }

      return new LProgressBinding((RelativeLayout) rootView, pgbProgress, tvProgressDes);
    }
    // Reached only through a break, when id holds the resource ID of the failed lookup; that ID is
    // turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
