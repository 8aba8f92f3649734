/*
 * Binds the linear_item_situation layout: a RelativeLayout root with an ImageView, a LinearLayout
 * and six TextViews. Both inflate methods inflate the layout and hand its root to bind, and bind
 * can also be called on a view inflated elsewhere. bind looks up the eight children by ID in a
 * fixed order. It returns a binding with every field set or throws a NullPointerException naming
 * the first absent child, so callers never see a half-filled binding.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class LinearItemSituationBinding implements ViewBinding {
  /**
   * Root of the bound layout and the value getRoot returns; bind casts the root to RelativeLayout,
   * so the root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewSituationPic;

  /**
   * Bound like the other children; the root itself is the RelativeLayout, not this LinearLayout.
   */
  @NonNull
  public final LinearLayout linearSituationPicParent;

  @NonNull
  public final TextView textviewProgress;

  @NonNull
  public final TextView textviewSituationDepartment;

  @NonNull
  public final TextView textviewSituationEmergency;

  @NonNull
  public final TextView textviewSituationProcessingMethods;

  @NonNull
  public final TextView textviewSituationSource;

  @NonNull
  public final TextView textviewSituationTitle;

  private LinearItemSituationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewSituationPic, @NonNull LinearLayout linearSituationPicParent,
      @NonNull TextView textviewProgress, @NonNull TextView textviewSituationDepartment,
      @NonNull TextView textviewSituationEmergency,
      @NonNull TextView textviewSituationProcessingMethods,
      @NonNull TextView textviewSituationSource, @NonNull TextView textviewSituationTitle) {
    this.rootView = rootView;
    this.imageviewSituationPic = imageviewSituationPic;
    this.linearSituationPicParent = linearSituationPicParent;
    this.textviewProgress = textviewProgress;
    this.textviewSituationDepartment = textviewSituationDepartment;
    this.textviewSituationEmergency = textviewSituationEmergency;
    this.textviewSituationProcessingMethods = textviewSituationProcessingMethods;
    this.textviewSituationSource = textviewSituationSource;
    this.textviewSituationTitle = textviewSituationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearItemSituationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearItemSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used for layout parameters; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.linear_item_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearItemSituationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The lookups run in the order below and id is set before each one, so a break leaves id
    // naming the failed view. If textview_progress and textview_situation_title are both absent,
    // textview_progress is reported because it comes first.
    missingId: {
      id = R.id.imageview_situation_pic;
      // A view of another type under imageview_situation_pic makes this assignment throw
      // ClassCastException rather than break out of the block.
      ImageView imageviewSituationPic = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSituationPic == null) {
        break missingId;
      }

      id = R.id.linear_situation_pic_parent;
      LinearLayout linearSituationPicParent = ViewBindings.findChildViewById(rootView, id);
      if (linearSituationPicParent == null) {
        break missingId;
      }

      id = R.id.textview_progress;
      TextView textviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textviewProgress == null) {
        break missingId;
      }

      id = R.id.textview_situation_department;
      TextView textviewSituationDepartment = ViewBindings.findChildViewById(rootView, id);
      if (textviewSituationDepartment == null) {
        break missingId;
      }

      id = R.id.textview_situation_emergency;
      TextView textviewSituationEmergency = ViewBindings.findChildViewById(rootView, id);
      if (textviewSituationEmergency == null) {
        break missingId;
      }

      id = R.id.textview_situation_processing_methods;
      TextView textviewSituationProcessingMethods = ViewBindings.findChildViewById(rootView, id);
      if (textviewSituationProcessingMethods == null) {
        break missingId;
      }

      id = R.id.textview_situation_source;
      TextView textviewSituationSource = ViewBindings.findChildViewById(rootView, id);
      if (textviewSituationSource == null) {
        break missingId;
      }

      id = R.id.textview_situation_title;
      TextView textviewSituationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewSituationTitle == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeeded; a root that is not a RelativeLayout fails
      // this cast.
      return new LinearItemSituationBinding((RelativeLayout) rootView, imageviewSituationPic,
          linearSituationPicParent, textviewProgress, textviewSituationDepartment,
          textviewSituationEmergency, textviewSituationProcessingMethods, textviewSituationSource,
          textviewSituationTitle);
    }
    // Converts the failed numeric ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
