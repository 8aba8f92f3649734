/*
 * Binds the item_lecture_media layout: a LinearLayout root holding an inner LinearLayout, a
 * NestedRecyclerView and a section-title TextView. inflate builds the tree and bind resolves each
 * child by id in order. It builds the holder only when all three are found, otherwise it throws
 * with the missing id's name. bind only looks the views up and sets nothing on them.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.NestedRecyclerView;

public final class ItemLectureMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found below the root, separate from rootView itself; getRoot returns the outer
   * one.
   */
  @NonNull
  public final LinearLayout llLectureSpecial;

  @NonNull
  public final NestedRecyclerView nrvHorizonatlMedia;

  @NonNull
  public final TextView tvMainSectionTitle;

  private ItemLectureMediaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLectureSpecial, @NonNull NestedRecyclerView nrvHorizonatlMedia,
      @NonNull TextView tvMainSectionTitle) {
    this.rootView = rootView;
    this.llLectureSpecial = llLectureSpecial;
    this.nrvHorizonatlMedia = nrvHorizonatlMedia;
    this.tvMainSectionTitle = tvMainSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLectureMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLectureMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true the view is added
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lecture_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLectureMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_lecture_special;
      LinearLayout llLectureSpecial = ViewBindings.findChildViewById(rootView, id);
      if (llLectureSpecial == null) {
        break missingId;
      }

      id = R.id.nrv_horizonatl_media;
      // Typed as the app's NestedRecyclerView, so a plain RecyclerView under this id would fail
      // the implicit cast.
      NestedRecyclerView nrvHorizonatlMedia = ViewBindings.findChildViewById(rootView, id);
      if (nrvHorizonatlMedia == null) {
        break missingId;
      }

      id = R.id.tv_main_section_title;
      TextView tvMainSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSectionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemLectureMediaBinding((LinearLayout) rootView, llLectureSpecial, nrvHorizonatlMedia,
          tvMainSectionTitle);
    }
    // id is the first id whose lookup returned null; getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
