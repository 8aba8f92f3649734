/*
 * Binds the ac_web_djsw layout, a RelativeLayout root holding a toolbar, a WebView, two
 * MaterialCheckBoxes, a bottom container, a login container and three text views, to public final
 * fields. Callers inflate through either inflate overload or pass an existing root to bind; both
 * paths end in bind. bind looks up all nine children in a fixed order and builds the binding only
 * if every one exists. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;

public final class AcWebDjswBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a MaterialCheckBox even though its name suggests a share button, so callers get
   * checked-state APIs on it.
   */
  @NonNull
  public final MaterialCheckBox ibShare;

  @NonNull
  public final LinearLayout llBom;

  @NonNull
  public final MaterialCheckBox mcbCollection;

  @NonNull
  public final MaterialToolbar mtArticle;

  @NonNull
  public final RelativeLayout rlIslogin;

  @NonNull
  public final TextView tvAlreadySign;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvToSign;

  @NonNull
  public final WebView wv;

  /**
   * Private; only bind calls it, and only with views it has already found.
   */
  private AcWebDjswBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCheckBox ibShare,
      @NonNull LinearLayout llBom, @NonNull MaterialCheckBox mcbCollection,
      @NonNull MaterialToolbar mtArticle, @NonNull RelativeLayout rlIslogin,
      @NonNull TextView tvAlreadySign, @NonNull TextView tvSign, @NonNull TextView tvToSign,
      @NonNull WebView wv) {
    this.rootView = rootView;
    this.ibShare = ibShare;
    this.llBom = llBom;
    this.mcbCollection = mcbCollection;
    this.mtArticle = mtArticle;
    this.rlIslogin = rlIslogin;
    this.tvAlreadySign = tvAlreadySign;
    this.tvSign = tvSign;
    this.tvToSign = tvToSign;
    this.wv = wv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcWebDjswBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcWebDjswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_web_djsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcWebDjswBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ib_share;
      MaterialCheckBox ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.ll_bom;
      LinearLayout llBom = ViewBindings.findChildViewById(rootView, id);
      if (llBom == null) {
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

      // A RelativeLayout with this id must exist even though the root is also a RelativeLayout;
      // the lookup matches by id, not by type.
      id = R.id.rl_islogin;
      RelativeLayout rlIslogin = ViewBindings.findChildViewById(rootView, id);
      if (rlIslogin == null) {
        break missingId;
      }

      id = R.id.tv_already_sign;
      TextView tvAlreadySign = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadySign == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_to_sign;
      TextView tvToSign = ViewBindings.findChildViewById(rootView, id);
      if (tvToSign == null) {
        break missingId;
      }

      id = R.id.wv;
      WebView wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      // The root cast to RelativeLayout comes only after all nine lookups pass, so a wrong root
      // type throws ClassCastException rather than the missing-view error.
      return new AcWebDjswBinding((RelativeLayout) rootView, ibShare, llBom, mcbCollection,
          mtArticle, rlIslogin, tvAlreadySign, tvSign, tvToSign, wv);
    }
    // Only a break reaches this line; getResourceName gives the id in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
