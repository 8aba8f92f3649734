/*
 * Wraps the item_main_section_more layout, whose root is itself a TextView, so bind needs no id
 * lookups and the binding holds no separate children.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mx.torvazo.hb.R;

public final class ItemMainSectionMoreBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSectionMore;

  private ItemMainSectionMoreBinding(@NonNull TextView rootView, @NonNull TextView tvSectionMore) {
    this.rootView = rootView;
    this.tvSectionMore = tvSectionMore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainSectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainSectionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_main_section_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainSectionMoreBinding bind(@NonNull View rootView) {
    // The explicit check throws NullPointerException with the message "rootView" when a null gets
    // past the annotation, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the text child, so tvSectionMore and getRoot() are the same object; a
    // root that is not a TextView throws ClassCastException.
    TextView tvSectionMore = (TextView) rootView;

    return new ItemMainSectionMoreBinding((TextView) rootView, tvSectionMore);
  }
}
