/*
 * Binds the linear_edit_article layout, a LinearLayout root with two EditText children. Both
 * inflate variants end in bind, which finds the two EditTexts by ID and throws a
 * NullPointerException naming the first absent one, so the fields are never null.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;

public final class LinearEditArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextPublishTitle;

  @NonNull
  public final EditText edtContent;

  private LinearEditArticleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextPublishTitle, @NonNull EditText edtContent) {
    this.rootView = rootView;
    this.edittextPublishTitle = edittextPublishTitle;
    this.edtContent = edtContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearEditArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearEditArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; the parent only supplies layout parameters, and addView
    // attaches the root, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.linear_edit_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearEditArticleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // If edittext_publish_title is absent, the message names it even when edt_content is also
    // absent, since the second lookup is never reached.
    missingId: {
      id = R.id.edittext_publish_title;
      EditText edittextPublishTitle = ViewBindings.findChildViewById(rootView, id);
      if (edittextPublishTitle == null) {
        break missingId;
      }

      id = R.id.edt_content;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new LinearEditArticleBinding((LinearLayout) rootView, edittextPublishTitle, edtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
