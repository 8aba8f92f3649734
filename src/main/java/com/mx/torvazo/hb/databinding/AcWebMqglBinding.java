/*
 * Binds the ac_web_mqgl layout, a RelativeLayout root with a toolbar, a WebView, two
 * MaterialCheckBoxes, a login container and one text view, to typed fields. Both inflate overloads
 * end in bind, which finds all six children in a fixed order before calling the private
 * constructor. A missing child stops the search and raises a NullPointerException that names its
 * id, so a binding never exists with a null field.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;

public final class AcWebMqglBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox ibShare;

  @NonNull
  public final MaterialCheckBox mcbCollection;

  @NonNull
  public final MaterialToolbar mtArticle;

  @NonNull
  public final RelativeLayout rlIslogin;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final WebView wv;

  /**
   * Private, so instances exist only through bind.
   */
  private AcWebMqglBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCheckBox ibShare,
      @NonNull MaterialCheckBox mcbCollection, @NonNull MaterialToolbar mtArticle,
      @NonNull RelativeLayout rlIslogin, @NonNull TextView tvSign, @NonNull WebView wv) {
    this.rootView = rootView;
    this.ibShare = ibShare;
    this.mcbCollection = mcbCollection;
    this.mtArticle = mtArticle;
    this.rlIslogin = rlIslogin;
    this.tvSign = tvSign;
    this.wv = wv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcWebMqglBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcWebMqglBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_web_mqgl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcWebMqglBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ib_share;
      MaterialCheckBox ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.mcb_collection;
      MaterialCheckBox mcbCollection = ViewBindings.findChildViewById(rootView, id);
      if (mcbCollection == null) {
        break missingId;
      }

      id = R.id.mt_article;
      MaterialToolbar mtArticle = ViewBindings.findChildViewById(rootView, id);
      if (mtArticle == null) {
        break missingId;
      }

      id = R.id.rl_islogin;
      RelativeLayout rlIslogin = ViewBindings.findChildViewById(rootView, id);
      if (rlIslogin == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.wv;
      WebView wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup passes.
      return new AcWebMqglBinding((RelativeLayout) rootView, ibShare, mcbCollection, mtArticle,
          rlIslogin, tvSign, wv);
    }
    // Reached only through a break; the success path has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
