/*
 * Binds the linear_item_comment layout: a LinearLayout root with a CheckBox, a QMUIRadiusImageView
 * from the QMUI library and six TextViews. Callers get a binding either from inflate, which
 * inflates the layout and passes its root to bind, or from bind called directly on an existing
 * view. bind resolves the eight children by ID in a fixed order. It either returns a binding with
 * every field set or throws a NullPointerException naming the first child it could not find.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class LinearItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so the view under checkbox_thumbs_number must be a CheckBox or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final CheckBox checkboxThumbsNumber;

  @NonNull
  public final QMUIRadiusImageView imageviewUserHeadPortrait;

  @NonNull
  public final TextView textTimeSplitRepley;

  @NonNull
  public final TextView textviewAuditStatus;

  @NonNull
  public final TextView textviewCommentContent;

  @NonNull
  public final TextView textviewCommentReleaseTime;

  @NonNull
  public final TextView textviewRepliesNumber;

  @NonNull
  public final TextView textviewUserNickName;

  private LinearItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxThumbsNumber,
      @NonNull QMUIRadiusImageView imageviewUserHeadPortrait,
      @NonNull TextView textTimeSplitRepley, @NonNull TextView textviewAuditStatus,
      @NonNull TextView textviewCommentContent, @NonNull TextView textviewCommentReleaseTime,
      @NonNull TextView textviewRepliesNumber, @NonNull TextView textviewUserNickName) {
    this.rootView = rootView;
    this.checkboxThumbsNumber = checkboxThumbsNumber;
    this.imageviewUserHeadPortrait = imageviewUserHeadPortrait;
    this.textTimeSplitRepley = textTimeSplitRepley;
    this.textviewAuditStatus = textviewAuditStatus;
    this.textviewCommentContent = textviewCommentContent;
    this.textviewCommentReleaseTime = textviewCommentReleaseTime;
    this.textviewRepliesNumber = textviewRepliesNumber;
    this.textviewUserNickName = textviewUserNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used only for layout parameters; the optional
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.linear_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearItemCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Every step writes id before looking up its view, so after a break id holds the ID that
    // failed. For example, if checkbox_thumbs_number is present but imageview_user_head_portrait
    // is absent, the message names imageview_user_head_portrait and the remaining six lookups
    // never run.
    missingId: {
      id = R.id.checkbox_thumbs_number;
      CheckBox checkboxThumbsNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkboxThumbsNumber == null) {
        break missingId;
      }

      id = R.id.imageview_user_head_portrait;
      // If a different view type sits under this ID, the assignment to QMUIRadiusImageView fails
      // with ClassCastException.
      QMUIRadiusImageView imageviewUserHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (imageviewUserHeadPortrait == null) {
        break missingId;
      }

      id = R.id.text_time_split_repley;
      TextView textTimeSplitRepley = ViewBindings.findChildViewById(rootView, id);
      if (textTimeSplitRepley == null) {
        break missingId;
      }

      id = R.id.textview_audit_status;
      TextView textviewAuditStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewAuditStatus == null) {
        break missingId;
      }

      id = R.id.textview_comment_content;
      TextView textviewCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewCommentContent == null) {
        break missingId;
      }

      id = R.id.textview_comment_release_time;
      TextView textviewCommentReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewCommentReleaseTime == null) {
        break missingId;
      }

      id = R.id.textview_replies_number;
      TextView textviewRepliesNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewRepliesNumber == null) {
        break missingId;
      }

      id = R.id.textview_user_nick_name;
      TextView textviewUserNickName = ViewBindings.findChildViewById(rootView, id);
      if (textviewUserNickName == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null; the root must be a LinearLayout
      // for the cast to succeed.
      return new LinearItemCommentBinding((LinearLayout) rootView, checkboxThumbsNumber,
          imageviewUserHeadPortrait, textTimeSplitRepley, textviewAuditStatus,
          textviewCommentContent, textviewCommentReleaseTime, textviewRepliesNumber,
          textviewUserNickName);
    }
    // getResourceName yields the package:type/entry form of the failed ID, so the message ends in
    // id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
