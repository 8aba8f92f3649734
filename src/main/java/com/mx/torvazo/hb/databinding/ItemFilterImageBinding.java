/*
 * Holds typed references to the views of the item_filter_image layout: a FrameLayout root holding
 * a delete button, a preview ImageView and a video-duration TextView. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each child by id and calls the private
 * constructor only after all three are found, so every instance has all fields set. Callers read
 * the public final fields directly and use getRoot to place the item view.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public final class ItemFilterImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final QMUIAlphaImageButton imagebuttonDeleteUploadFile;

  @NonNull
  public final ImageView imageviewPreviewUploadContainer;

  @NonNull
  public final TextView textviewVideoDuration;

  /**
   * Private, so every instance is built by bind, which has already checked each argument against
   * null.
   */
  private ItemFilterImageBinding(@NonNull FrameLayout rootView,
      @NonNull QMUIAlphaImageButton imagebuttonDeleteUploadFile,
      @NonNull ImageView imageviewPreviewUploadContainer,
      @NonNull TextView textviewVideoDuration) {
    this.rootView = rootView;
    this.imagebuttonDeleteUploadFile = imagebuttonDeleteUploadFile;
    this.imageviewPreviewUploadContainer = imageviewPreviewUploadContainer;
    this.textviewVideoDuration = textviewVideoDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params and the inflater does not attach the
    // view. Attaching happens below, so a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_filter_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imagebutton_delete_upload_file;
      QMUIAlphaImageButton imagebuttonDeleteUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonDeleteUploadFile == null) {
        break missingId;
      }

      id = R.id.imageview_preview_upload_container;
      ImageView imageviewPreviewUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPreviewUploadContainer == null) {
        break missingId;
      }

      id = R.id.textview_video_duration;
      TextView textviewVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (textviewVideoDuration == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemFilterImageBinding((FrameLayout) rootView, imagebuttonDeleteUploadFile,
          imageviewPreviewUploadContainer, textviewVideoDuration);
    }
    // Reached only through a break, so id holds the last id assigned before it. For example, if
    // the first two lookups succeed and the third returns null, the message names
    // textview_video_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
