/*
 * Binds the activity_article layout, whose root is a LinearLayout, to five public view fields: two
 * check boxes, a toolbar, a RelativeLayout and a WebView. Both inflate overloads read the layout
 * and end in bind, which resolves each child by id in a fixed order and either returns a fully
 * populated holder or throws. The fields are final and set once in the private constructor, so a
 * holder never changes which views it points to.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox ibShare;

  @NonNull
  public final MaterialCheckBox mcbCollection;

  @NonNull
  public final MaterialToolbar mtArticle;

  @NonNull
  public final RelativeLayout rlIslogin;

  @NonNull
  public final WebView wvArticle;

  /**
   * Reached only from bind, which has already checked every argument against null.
   */
  private ActivityArticleBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox ibShare, @NonNull MaterialCheckBox mcbCollection,
      @NonNull MaterialToolbar mtArticle, @NonNull RelativeLayout rlIslogin,
      @NonNull WebView wvArticle) {
    this.rootView = rootView;
    this.ibShare = ibShare;
    this.mcbCollection = mcbCollection;
    this.mtArticle = mtArticle;
    this.rlIslogin = rlIslogin;
    this.wvArticle = wvArticle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to derive layout parameters; attaching happens on
    // the next lines, so a true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break skips the return and goes to the error path, with id
    // still holding the id that failed to resolve.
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

      id = R.id.wv_article;
      WebView wvArticle = ViewBindings.findChildViewById(rootView, id);
      if (wvArticle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new ActivityArticleBinding((LinearLayout) rootView, ibShare, mcbCollection, mtArticle,
          rlIslogin, wvArticle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
