/*
 * Binds the activity_web layout, a LinearLayout holding a toolbar and a web view, to two typed
 * fields. inflate creates the tree and passes it to bind, which requires both children and throws
 * naming the first missing id.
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

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtWeb;

  @NonNull
  public final WebView wvWeb;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar mtWeb,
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
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own top view; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked first, so if both views are absent only mt_web is named in the
      // exception.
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

      return new ActivityWebBinding((LinearLayout) rootView, mtWeb, wvWeb);
    }
    // Turns the numeric id into its resource name so the message is readable; this runs only after
    // a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
