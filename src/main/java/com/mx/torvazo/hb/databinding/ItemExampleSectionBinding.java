/*
 * Binds item_example_section, where the root LinearLayout doubles as llExampleSpecial and a title
 * TextView must exist inside it. inflate builds the tree from R.layout.item_example_section and
 * calls bind. bind casts the root, looks up the title, and either builds the binding or throws an
 * exception naming the title's ID.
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

public final class ItemExampleSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, so changes made through either field affect a single
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llExampleSpecial;

  @NonNull
  public final TextView tvMainSectionTitle;

  private ItemExampleSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llExampleSpecial, @NonNull TextView tvMainSectionTitle) {
    this.rootView = rootView;
    this.llExampleSpecial = llExampleSpecial;
    this.tvMainSectionTitle = tvMainSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExampleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExampleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_example_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExampleSectionBinding bind(@NonNull View rootView) {
    // The root itself serves as llExampleSpecial; the title child is required.
    int id;
    missingId: {
      // This cast throws a ClassCastException before any lookup if the root is not a LinearLayout,
      // so that failure never reaches the missing-ID message.
      LinearLayout llExampleSpecial = (LinearLayout) rootView;

      // id is assigned as part of the argument list, so it holds the title's ID when the break
      // reaches the throw.
      TextView tvMainSectionTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_main_section_title);
      if (tvMainSectionTitle == null) {
        break missingId;
      }

      return new ItemExampleSectionBinding((LinearLayout) rootView, llExampleSpecial,
          tvMainSectionTitle);
    }
    // Only the title lookup can fail here, so the message always names tv_main_section_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
