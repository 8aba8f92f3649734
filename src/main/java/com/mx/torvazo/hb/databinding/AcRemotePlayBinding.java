package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.TitleLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public final class AcRemotePlayBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it owns the tree that every other field points into.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewExitFullScreen;

  @NonNull
  public final ImageView imageviewRemoteplaybackLoadingPlayBtn;

  @NonNull
  public final LinearLayout linearlayoutControlPanel;

  @NonNull
  public final QMUILoadingView progressbarRealplayLoading;

  @NonNull
  public final ImageView realplayRecordIv;

  @NonNull
  public final LinearLayout realplayRecordLy;

  @NonNull
  public final TextView realplayRecordTv;

  @NonNull
  public final SurfaceView surfaceviewRealplaySv;

  @NonNull
  public final TextView textviewCameraFull;

  @NonNull
  public final TextView textviewCameraMulti;

  @NonNull
  public final TextView textviewCameraPlay;

  @NonNull
  public final TextView textviewCameraShot;

  @NonNull
  public final TextView textviewCameraVideotape;

  @NonNull
  public final TextView textviewCameraVoice;

  @NonNull
  public final TextView textviewRealplayTipTv;

  @NonNull
  public final TitleLayout titleLayout;

  /**
   * Private: bind is the only caller, and it passes views already checked for null in the same
   * order as the parameters.
   */
  private AcRemotePlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewExitFullScreen,
      @NonNull ImageView imageviewRemoteplaybackLoadingPlayBtn,
      @NonNull LinearLayout linearlayoutControlPanel,
      @NonNull QMUILoadingView progressbarRealplayLoading, @NonNull ImageView realplayRecordIv,
      @NonNull LinearLayout realplayRecordLy, @NonNull TextView realplayRecordTv,
      @NonNull SurfaceView surfaceviewRealplaySv, @NonNull TextView textviewCameraFull,
      @NonNull TextView textviewCameraMulti, @NonNull TextView textviewCameraPlay,
      @NonNull TextView textviewCameraShot, @NonNull TextView textviewCameraVideotape,
      @NonNull TextView textviewCameraVoice, @NonNull TextView textviewRealplayTipTv,
      @NonNull TitleLayout titleLayout) {
    this.rootView = rootView;
    this.imageviewExitFullScreen = imageviewExitFullScreen;
    this.imageviewRemoteplaybackLoadingPlayBtn = imageviewRemoteplaybackLoadingPlayBtn;
    this.linearlayoutControlPanel = linearlayoutControlPanel;
    this.progressbarRealplayLoading = progressbarRealplayLoading;
    this.realplayRecordIv = realplayRecordIv;
    this.realplayRecordLy = realplayRecordLy;
    this.realplayRecordTv = realplayRecordTv;
    this.surfaceviewRealplaySv = surfaceviewRealplaySv;
    this.textviewCameraFull = textviewCameraFull;
    this.textviewCameraMulti = textviewCameraMulti;
    this.textviewCameraPlay = textviewCameraPlay;
    this.textviewCameraShot = textviewCameraShot;
    this.textviewCameraVideotape = textviewCameraVideotape;
    this.textviewCameraVoice = textviewCameraVoice;
    this.textviewRealplayTipTv = textviewRealplayTipTv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcRemotePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching, so the caller
    // must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcRemotePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; a non-null parent only lends LayoutParams
    // here.
    View root = inflater.inflate(R.layout.ac_remote_play, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree that was inflated elsewhere, as long as it comes from this layout with a
   * LinearLayout root and all sixteen ids present.
   */
  @NonNull
  public static AcRemotePlayBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block gives all sixteen checks one shared exit. Because id is assigned right
    // before each lookup, its value at the exit identifies the failure.
    missingId: {
      id = R.id.imageview_exit_full_screen;
      ImageView imageviewExitFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageviewExitFullScreen == null) {
        break missingId;
      }

      id = R.id.imageview_remoteplayback_loading_play_btn;
      // The result is cast to the declared type, so each id must point at a view of that class or
      // a subclass, or the lookup throws ClassCastException.
      ImageView imageviewRemoteplaybackLoadingPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageviewRemoteplaybackLoadingPlayBtn == null) {
        break missingId;
      }

      id = R.id.linearlayout_control_panel;
      LinearLayout linearlayoutControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutControlPanel == null) {
        break missingId;
      }

      id = R.id.progressbar_realplay_loading;
      // Must be a QMUILoadingView; a plain ProgressBar under this id would fail the cast.
      QMUILoadingView progressbarRealplayLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressbarRealplayLoading == null) {
        break missingId;
      }

      id = R.id.realplay_record_iv;
      ImageView realplayRecordIv = ViewBindings.findChildViewById(rootView, id);
      if (realplayRecordIv == null) {
        break missingId;
      }

      id = R.id.realplay_record_ly;
      LinearLayout realplayRecordLy = ViewBindings.findChildViewById(rootView, id);
      if (realplayRecordLy == null) {
        break missingId;
      }

      id = R.id.realplay_record_tv;
      TextView realplayRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (realplayRecordTv == null) {
        break missingId;
      }

      id = R.id.surfaceview_realplay_sv;
      // Only the SurfaceView object is kept; its drawing surface is created and destroyed by the
      // framework independently of this binding.
      SurfaceView surfaceviewRealplaySv = ViewBindings.findChildViewById(rootView, id);
      if (surfaceviewRealplaySv == null) {
        break missingId;
      }

      id = R.id.textview_camera_full;
      TextView textviewCameraFull = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraFull == null) {
        break missingId;
      }

      id = R.id.textview_camera_multi;
      TextView textviewCameraMulti = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraMulti == null) {
        break missingId;
      }

      id = R.id.textview_camera_play;
      TextView textviewCameraPlay = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraPlay == null) {
        break missingId;
      }

      id = R.id.textview_camera_shot;
      TextView textviewCameraShot = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraShot == null) {
        break missingId;
      }

      id = R.id.textview_camera_videotape;
      TextView textviewCameraVideotape = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraVideotape == null) {
        break missingId;
      }

      id = R.id.textview_camera_voice;
      TextView textviewCameraVoice = ViewBindings.findChildViewById(rootView, id);
      if (textviewCameraVoice == null) {
        break missingId;
      }

      id = R.id.textview_realplay_tip_tv;
      TextView textviewRealplayTipTv = ViewBindings.findChildViewById(rootView, id);
      if (textviewRealplayTipTv == null) {
        break missingId;
      }

      // Checked last because the ids are looked up in alphabetical order, not layout order, so a
      // missing titleLayout is reported only if every other view was found.
      id = R.id.titleLayout;
      TitleLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen views exist; the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AcRemotePlayBinding((LinearLayout) rootView, imageviewExitFullScreen,
          imageviewRemoteplaybackLoadingPlayBtn, linearlayoutControlPanel,
          progressbarRealplayLoading, realplayRecordIv, realplayRecordLy, realplayRecordTv,
          surfaceviewRealplaySv, textviewCameraFull, textviewCameraMulti, textviewCameraPlay,
          textviewCameraShot, textviewCameraVideotape, textviewCameraVoice, textviewRealplayTipTv,
          titleLayout);
    }
    // For example, if textview_camera_shot is missing, id still holds that value at the break and
    // the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used instead of returning null, so callers always get a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
