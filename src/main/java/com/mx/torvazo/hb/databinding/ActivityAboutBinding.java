/*
 * Turns the activity_about layout into a holder of typed view references. Both inflate overloads
 * build the tree from that layout and pass it to bind, which looks up four required children by id
 * and builds the holder, and getRoot returns the top RelativeLayout. Calling bind directly on an
 * already inflated tree goes through the same checks, so a missing child always fails in bind with
 * a NullPointerException that names its id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBom;

  @NonNull
  public final ListView lvAbout;

  @NonNull
  public final MaterialToolbar mtAbout;

  @NonNull
  public final TextView tvBeian;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llBom,
      @NonNull ListView lvAbout, @NonNull MaterialToolbar mtAbout, @NonNull TextView tvBeian) {
    this.rootView = rootView;
    this.llBom = llBom;
    this.lvAbout = lvAbout;
    this.mtAbout = mtAbout;
    this.tvBeian = tvBeian;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout parameters from, so the root's
    // layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps one attach path; if attachToParent is true
    // while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it on the first absent view in this order.
    missingId: {
      id = R.id.ll_bom;
      LinearLayout llBom = ViewBindings.findChildViewById(rootView, id);
      if (llBom == null) {
        break missingId;
      }

      id = R.id.lv_about;
      ListView lvAbout = ViewBindings.findChildViewById(rootView, id);
      if (lvAbout == null) {
        break missingId;
      }

      id = R.id.mt_about;
      MaterialToolbar mtAbout = ViewBindings.findChildViewById(rootView, id);
      if (mtAbout == null) {
        break missingId;
      }

      id = R.id.tv_beian;
      TextView tvBeian = ViewBindings.findChildViewById(rootView, id);
      if (tvBeian == null) {
        break missingId;
      }

      return new ActivityAboutBinding((RelativeLayout) rootView, llBom, lvAbout, mtAbout, tvBeian);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
