/*
 * Inflates the ac_add_address layout and holds six of its views, three EditTexts, a TitleLayout
 * and two TextViews, in public final fields. Both inflate overloads end in bind, which looks every
 * view up by id before the private constructor runs, so a returned binding never has a null field.
 * A missing view makes bind throw rather than return a partial binding.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;

public final class AcAddAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtDetail;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvOk;

  private AcAddAddressBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtDetail,
      @NonNull EditText edtName, @NonNull EditText edtPhone, @NonNull TitleLayout titleLayout,
      @NonNull TextView tvCity, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.edtDetail = edtDetail;
    this.edtName = edtName;
    this.edtPhone = edtPhone;
    this.titleLayout = titleLayout;
    this.tvCity = tvCity;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because attaching inside inflate would return
    // parent instead of the layout's own root. Here parent only supplies LayoutParams for the
    // root, and the root is added by hand below.
    View root = inflater.inflate(R.layout.ac_add_address, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAddAddressBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block to the error path, so only the first
    // missing view in this order is reported, even if several are absent.
    missingId: {
      id = R.id.edt_detail;
      EditText edtDetail = ViewBindings.findChildViewById(rootView, id);
      if (edtDetail == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; any other root throws ClassCastException
      // here, after all six lookups have passed.
      return new AcAddAddressBinding((RelativeLayout) rootView, edtDetail, edtName, edtPhone,
          titleLayout, tvCity, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
