/*
 * Inflates the ac_base_details_nested_scroll layout and binds nine views: a top bar, a
 * QMUIContinuousNestedScrollLayout, a round button, an alpha image button, two CheckBoxes, a
 * LinearLayout, a ProgressBar and a TextView. The inflate overloads create the tree, and bind
 * looks every id up in one fixed sequence. Only when all nine are found does the private
 * constructor store them; any missing id aborts with an exception that names it.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class AcBaseDetailsNestedScrollBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton buttonAddComment;

  @NonNull
  public final QMUIAlphaImageButton buttonShareArticle;

  @NonNull
  public final CheckBox checkboxCollection;

  @NonNull
  public final CheckBox checkboxThumbsUp;

  @NonNull
  public final QMUIContinuousNestedScrollLayout coordinator;

  @NonNull
  public final LinearLayout linearDetailsPage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textviewWebErr;

  @NonNull
  public final QMUITopBarLayout topbar;

  private AcBaseDetailsNestedScrollBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton buttonAddComment,
      @NonNull QMUIAlphaImageButton buttonShareArticle, @NonNull CheckBox checkboxCollection,
      @NonNull CheckBox checkboxThumbsUp, @NonNull QMUIContinuousNestedScrollLayout coordinator,
      @NonNull LinearLayout linearDetailsPage, @NonNull ProgressBar progressBar,
      @NonNull TextView textviewWebErr, @NonNull QMUITopBarLayout topbar) {
    this.rootView = rootView;
    this.buttonAddComment = buttonAddComment;
    this.buttonShareArticle = buttonShareArticle;
    this.checkboxCollection = checkboxCollection;
    this.checkboxThumbsUp = checkboxThumbsUp;
    this.coordinator = coordinator;
    this.linearDetailsPage = linearDetailsPage;
    this.progressBar = progressBar;
    this.textviewWebErr = textviewWebErr;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcBaseDetailsNestedScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached root, equivalent to inflate(inflater, null, false), so the
    // layout root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcBaseDetailsNestedScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_base_details_nested_scroll, parent, false);
    // Attaching after inflation rather than inside inflate lets root stay the layout's own view. A
    // null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcBaseDetailsNestedScrollBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the listed order and stop at the first null. If both checkboxes are missing,
    // only checkbox_collection is named in the error.
    missingId: {
      id = R.id.button_add_comment;
      QMUIRoundButton buttonAddComment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddComment == null) {
        break missingId;
      }

      id = R.id.button_share_article;
      QMUIAlphaImageButton buttonShareArticle = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareArticle == null) {
        break missingId;
      }

      id = R.id.checkbox_collection;
      CheckBox checkboxCollection = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCollection == null) {
        break missingId;
      }

      id = R.id.checkbox_thumbs_up;
      CheckBox checkboxThumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (checkboxThumbsUp == null) {
        break missingId;
      }

      id = R.id.coordinator;
      // As with every lookup here, a view with this id but of another class is not skipped: the
      // assignment casts it and throws ClassCastException.
      QMUIContinuousNestedScrollLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.linear_details_page;
      LinearLayout linearDetailsPage = ViewBindings.findChildViewById(rootView, id);
      if (linearDetailsPage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textview_web_err;
      TextView textviewWebErr = ViewBindings.findChildViewById(rootView, id);
      if (textviewWebErr == null) {
        break missingId;
      }

      id = R.id.topbar;
      QMUITopBarLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups pass, so a root that is not a LinearLayout fails
      // here with ClassCastException, not with the missing-view message.
      return new AcBaseDetailsNestedScrollBinding((LinearLayout) rootView, buttonAddComment,
          buttonShareArticle, checkboxCollection, checkboxThumbsUp, coordinator, linearDetailsPage,
          progressBar, textviewWebErr, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because it is thrown as a NullPointerException, a caller cannot tell a missing view from any
    // other null dereference by exception type alone, only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
