/*
 * Inflates the ac_approval layout and binds seven of its views: an EditText, two LinearLayouts, a
 * VerticalStepView, two TextViews and a TitleLayout. inflate builds the view tree and passes it to
 * bind. bind resolves each id in the order listed and hands the results to the private
 * constructor, the only place the final fields are set. The root must be a LinearLayout.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;
import com.mx.torvazo.hb.widgets.stepview.VerticalStepView;

public final class AcApprovalBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextFillRemarks;

  @NonNull
  public final LinearLayout linearReceivingOrganization;

  @NonNull
  public final LinearLayout linearSelectionProcessingType;

  @NonNull
  public final VerticalStepView stepView;

  @NonNull
  public final TextView textviewProcessingType;

  @NonNull
  public final TextView textviewReceiveOrganization;

  @NonNull
  public final TitleLayout titleLayout;

  private AcApprovalBinding(@NonNull LinearLayout rootView, @NonNull EditText edittextFillRemarks,
      @NonNull LinearLayout linearReceivingOrganization,
      @NonNull LinearLayout linearSelectionProcessingType, @NonNull VerticalStepView stepView,
      @NonNull TextView textviewProcessingType, @NonNull TextView textviewReceiveOrganization,
      @NonNull TitleLayout titleLayout) {
    this.rootView = rootView;
    this.edittextFillRemarks = edittextFillRemarks;
    this.linearReceivingOrganization = linearReceivingOrganization;
    this.linearSelectionProcessingType = linearSelectionProcessingType;
    this.stepView = stepView;
    this.textviewProcessingType = textviewProcessingType;
    this.textviewReceiveOrganization = textviewReceiveOrganization;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams; the literal false keeps inflate returning the layout
    // root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.ac_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcApprovalBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    // Each step assigns id, looks the view up and breaks on null. A new view in the layout needs
    // its own step here, plus a field and a constructor parameter, with arguments kept in matching
    // positional order.
    missingId: {
      id = R.id.edittext_fill_remarks;
      EditText edittextFillRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edittextFillRemarks == null) {
        break missingId;
      }

      id = R.id.linear_receiving_organization;
      LinearLayout linearReceivingOrganization = ViewBindings.findChildViewById(rootView, id);
      if (linearReceivingOrganization == null) {
        break missingId;
      }

      id = R.id.linear_selection_processing_type;
      LinearLayout linearSelectionProcessingType = ViewBindings.findChildViewById(rootView, id);
      if (linearSelectionProcessingType == null) {
        break missingId;
      }

      id = R.id.step_view;
      // The view type comes from the assignment target, so a view with this id that is not a
      // VerticalStepView throws ClassCastException here rather than yielding null.
      VerticalStepView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.textview_processing_type;
      TextView textviewProcessingType = ViewBindings.findChildViewById(rootView, id);
      if (textviewProcessingType == null) {
        break missingId;
      }

      id = R.id.textview_receive_organization;
      TextView textviewReceiveOrganization = ViewBindings.findChildViewById(rootView, id);
      if (textviewReceiveOrganization == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new AcApprovalBinding((LinearLayout) rootView, edittextFillRemarks,
          linearReceivingOrganization, linearSelectionProcessingType, stepView,
          textviewProcessingType, textviewReceiveOrganization, titleLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
