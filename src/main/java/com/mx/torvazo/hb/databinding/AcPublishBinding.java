package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaFrameLayout;

public final class AcPublishBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; this is the view to add to the screen, since all the
   * child references point into its tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final EditText edtTitle;

  @NonNull
  public final QMUIAlphaFrameLayout framelayoutAddOrganization;

  @NonNull
  public final GridView gv;

  @NonNull
  public final LinearLayout llSelectOrganization;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvAddSendOrganization;

  @NonNull
  public final TextView tvOrganizationTitle;

  private AcPublishBinding(@NonNull LinearLayout rootView, @NonNull EditText edtContent,
      @NonNull EditText edtTitle, @NonNull QMUIAlphaFrameLayout framelayoutAddOrganization,
      @NonNull GridView gv, @NonNull LinearLayout llSelectOrganization,
      @NonNull TitleLayout titleLayout, @NonNull TextView tvAddSendOrganization,
      @NonNull TextView tvOrganizationTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.edtTitle = edtTitle;
    this.framelayoutAddOrganization = framelayoutAddOrganization;
    this.gv = gv;
    this.llSelectOrganization = llSelectOrganization;
    this.titleLayout = titleLayout;
    this.tvAddSendOrganization = tvAddSendOrganization;
    this.tvOrganizationTitle = tvOrganizationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is returned detached and without
    // container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; the returned value is always the
    // layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.ac_publish, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcPublishBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the error path below can report exactly which view
    // was missing.
    missingId: {
      id = R.id.edt_content;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.edt_title;
      EditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.framelayout_add_organization;
      // The lookup's generic result is cast to QMUIAlphaFrameLayout, so the view under this id
      // must be that class or a subclass.
      QMUIAlphaFrameLayout framelayoutAddOrganization = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutAddOrganization == null) {
        break missingId;
      }

      id = R.id.gv;
      GridView gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      id = R.id.ll_select_organization;
      LinearLayout llSelectOrganization = ViewBindings.findChildViewById(rootView, id);
      if (llSelectOrganization == null) {
        break missingId;
      }

      // The same id is looked up by other bindings; lookups only search under this root, so views
      // from other layouts are never matched.
      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_send_organization;
      TextView tvAddSendOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSendOrganization == null) {
        break missingId;
      }

      id = R.id.tv_organization_title;
      TextView tvOrganizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganizationTitle == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the cast throws ClassCastException if bind was
      // given a root that is not a LinearLayout.
      return new AcPublishBinding((LinearLayout) rootView, edtContent, edtTitle,
          framelayoutAddOrganization, gv, llSelectOrganization, titleLayout, tvAddSendOrganization,
          tvOrganizationTitle);
    }
    // getResourceName turns the saved int id back into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
