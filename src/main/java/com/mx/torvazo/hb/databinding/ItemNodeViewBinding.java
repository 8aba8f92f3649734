/*
 * Binds the item_node_view layout, a ConstraintLayout root holding a CheckBox, an ImageView and a
 * TextView. inflate builds the views and forwards the root to bind. bind checks the three ids in
 * order and either returns a holder with all three set or throws naming the first absent one.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class ItemNodeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxSeletcdOrganization;

  @NonNull
  public final ImageView imageviewArrowRight;

  @NonNull
  public final TextView textviewSeletcdOrganization;

  private ItemNodeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxSeletcdOrganization, @NonNull ImageView imageviewArrowRight,
      @NonNull TextView textviewSeletcdOrganization) {
    this.rootView = rootView;
    this.checkboxSeletcdOrganization = checkboxSeletcdOrganization;
    this.imageviewArrowRight = imageviewArrowRight;
    this.textviewSeletcdOrganization = textviewSeletcdOrganization;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root get layout params suited to it, while false keeps inflate
    // returning the layout root. Attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_node_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNodeViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is updated before every lookup, so a break leaves it at the first missing view. For
      // example, if the CheckBox is found but the arrow ImageView is not, imageview_arrow_right is
      // reported.
      id = R.id.checkbox_seletcd_organization;
      CheckBox checkboxSeletcdOrganization = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSeletcdOrganization == null) {
        break missingId;
      }

      id = R.id.imageview_arrow_right;
      ImageView imageviewArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageviewArrowRight == null) {
        break missingId;
      }

      id = R.id.textview_seletcd_organization;
      TextView textviewSeletcdOrganization = ViewBindings.findChildViewById(rootView, id);
      if (textviewSeletcdOrganization == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a different root type throws ClassCastException.
      return new ItemNodeViewBinding((ConstraintLayout) rootView, checkboxSeletcdOrganization,
          imageviewArrowRight, textviewSeletcdOrganization);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
