/*
 * Binds the item_three_meetings_member_foot layout. inflate creates the LinearLayout tree and
 * passes it to bind, which looks up five TextViews by ID and hands them to the private
 * constructor. Two of them are named as buttons but typed as TextView, so the layout only needs a
 * TextView or a subclass at those IDs. A binding exists only when all five are found; otherwise
 * bind throws and no partial object is returned.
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

public final class ItemThreeMeetingsMemberFootBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the interface method returns the concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnJoinMeetingMinutes;

  @NonNull
  public final TextView btnThreeSign;

  @NonNull
  public final TextView tvThreeMeetingDetailsAttendance;

  @NonNull
  public final TextView tvThreeMeetingDetailsCharge;

  @NonNull
  public final TextView tvThreeMeetingExpandMore;

  private ItemThreeMeetingsMemberFootBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnJoinMeetingMinutes, @NonNull TextView btnThreeSign,
      @NonNull TextView tvThreeMeetingDetailsAttendance,
      @NonNull TextView tvThreeMeetingDetailsCharge,
      @NonNull TextView tvThreeMeetingExpandMore) {
    this.rootView = rootView;
    this.btnJoinMeetingMinutes = btnJoinMeetingMinutes;
    this.btnThreeSign = btnThreeSign;
    this.tvThreeMeetingDetailsAttendance = tvThreeMeetingDetailsAttendance;
    this.tvThreeMeetingDetailsCharge = tvThreeMeetingDetailsCharge;
    this.tvThreeMeetingExpandMore = tvThreeMeetingExpandMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreeMeetingsMemberFootBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone view: no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreeMeetingsMemberFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added afterwards
    // with addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_three_meetings_member_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreeMeetingsMemberFootBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookups run in this order. If both btn_three_sign and tv_three_meeting_details_charge are
      // absent, the exception names btn_three_sign, the earlier of the two.
      id = R.id.btn_join_meeting_minutes;
      TextView btnJoinMeetingMinutes = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinMeetingMinutes == null) {
        break missingId;
      }

      id = R.id.btn_three_sign;
      TextView btnThreeSign = ViewBindings.findChildViewById(rootView, id);
      if (btnThreeSign == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_attendance;
      TextView tvThreeMeetingDetailsAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsAttendance == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_details_charge;
      TextView tvThreeMeetingDetailsCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingDetailsCharge == null) {
        break missingId;
      }

      id = R.id.tv_three_meeting_expand_more;
      TextView tvThreeMeetingExpandMore = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeMeetingExpandMore == null) {
        break missingId;
      }

      return new ItemThreeMeetingsMemberFootBinding((LinearLayout) rootView, btnJoinMeetingMinutes,
          btnThreeSign, tvThreeMeetingDetailsAttendance, tvThreeMeetingDetailsCharge,
          tvThreeMeetingExpandMore);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName turns it
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
