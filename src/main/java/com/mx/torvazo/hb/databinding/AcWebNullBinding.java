/*
 * Binds the ac_web_null layout's MaterialToolbar and WebView to typed fields under a LinearLayout
 * root. Both inflate overloads funnel into bind, which builds the binding only after finding both
 * children. If a child is missing, bind throws a NullPointerException that names it.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;

public final class AcWebNullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtWeb;

  @NonNull
  public final WebView wvWeb;

  private AcWebNullBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar mtWeb,
      @NonNull WebView wvWeb) {
    this.rootView = rootView;
    this.mtWeb = mtWeb;
    this.wvWeb = wvWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcWebNullBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcWebNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_web_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcWebNullBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.mt_web;
      MaterialToolbar mtWeb = ViewBindings.findChildViewById(rootView, id);
      if (mtWeb == null) {
        break missingId;
      }

      id = R.id.wv_web;
      WebView wvWeb = ViewBindings.findChildViewById(rootView, id);
      if (wvWeb == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new AcWebNullBinding((LinearLayout) rootView, mtWeb, wvWeb);
    }
    // Only a break gets here, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
