/*
 * Binds the item_three_meetings_member_head layout, whose root is a LinearLayout, to eight
 * TextView fields. inflate builds the view tree and passes it to bind. bind resolves the eight IDs
 * one after another under the root and only then calls the private constructor. Instances share no
 * state, and there is no setup order beyond this path. A caller gets either a fully populated
 * binding or a NullPointerException naming the first ID that was not found.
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

public final class ItemThreeMeetingsMemberHeadBinding implements ViewBinding {
  /**
   * Root held privately; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvThreeMeetingDetailsActualNumber;

  @NonNull
  public final TextView tvThreeMeetingDetailsDepartment;

  @NonNull
  public final TextView tvThreeMeetingDetailsLiable;

  @NonNull
  public final TextView tvThreeMeetingDetailsLocation;

  @NonNull
  public final TextView tvThreeMeetingDetailsMeetingType;

  @NonNull
  public final TextView tvThreeMeetingDetailsTime;

  @NonNull
  public final TextView tvThreeMeetingDetailsTitle;

  @NonNull
  public final TextView tvThreesMeetingsInstructions;

  /**
   * Private so instances come only from bind, which has already checked that none of the arguments
   * is null.
   */
  private ItemThreeMeetingsMemberHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvThreeMeetingDetailsActualNumber,
      @NonNull TextView tvThreeMeetingDetailsDepartment,
      @NonNull TextView tvThreeMeetingDetailsLiable,
      @NonNull TextView tvThreeMeetingDetailsLocation,
      @NonNull TextView tvThreeMeetingDetailsMeetingType,
      @NonNull TextView tvThreeMeetingDetailsTime,
      @NonNull TextView tvThreeMeetingDetailsTitle,
      @NonNull TextView tvThreesMeetingsInstructions) {
    this.rootView = rootView;
    this.tvThreeMeetingDetailsActualNumber = tvThreeMeetingDetailsActualNumber;
    this.tvThreeMeetingDetailsDepartment = tvThreeMeetingDetailsDepartment;
    this.tvThreeMeetingDetailsLiable = tvThreeMeetingDetailsLiable;
    this.tvThreeMeetingDetailsLocation = tvThreeMeetingDetailsLocation;
    this.tvThreeMeetingDetailsMeetingType = tvThreeMeetingDetailsMeetingType;
    this.tvThreeMeetingDetailsTime = tvThreeMeetingDetailsTime;
    this.tvThreeMeetingDetailsTitle = tvThreeMeetingDetailsTitle;
    this.tvThreesMeetingsInstructions = tvThreesMeetingsInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreeMeetingsMemberHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root's layout params from the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreeMeetingsMemberHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root correct layout params while
    // leaving the attach decision to the flag below.
    View root = inflater.inflate(R.layout.item_three_meetings_member_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreeMeetingsMemberHeadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at a break id identifies exactly the view
      // that failed. For example, if only tv_three_meeting_details_location is absent, the first
      // three lookups succeed and the message names the location ID. findChildViewById searches
      // the root's children and their descendants, not the root itself.
      id = R.id.tv_three_meeting_details_actual_number;
      TextView tvThreeMeetingDetailsActualNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsActualNumber == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_department;
      TextView tvThreeMeetingDetailsDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsDepartment == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_liable;
      TextView tvThreeMeetingDetailsLiable = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsLiable == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_location;
      TextView tvThreeMeetingDetailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsLocation == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_meeting_type;
      TextView tvThreeMeetingDetailsMeetingType = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsMeetingType == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_time;
      TextView tvThreeMeetingDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsTime == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_title;
      TextView tvThreeMeetingDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_threes_meetings_instructions;
      TextView tvThreesMeetingsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvThreesMeetingsInstructions == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. The cast throws ClassCastException
      // if the inflated root is not a LinearLayout.
      return new ItemThreeMeetingsMemberHeadBinding((LinearLayout) rootView,
          tvThreeMeetingDetailsActualNumber, tvThreeMeetingDetailsDepartment,
          tvThreeMeetingDetailsLiable, tvThreeMeetingDetailsLocation,
          tvThreeMeetingDetailsMeetingType, tvThreeMeetingDetailsTime, tvThreeMeetingDetailsTitle,
          tvThreesMeetingsInstructions);
    }
    // getResourceName expands the integer id into its full package, type and name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
