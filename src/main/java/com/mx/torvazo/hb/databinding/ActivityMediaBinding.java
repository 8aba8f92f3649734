/*
 * Binds the activity_media layout, whose root must be a LinearLayout, to seven typed view fields:
 * a video player, three check boxes, a toolbar, a container and a recycler list. inflate creates
 * the view tree and passes it to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all seven are present. Every field is final and assigned once in the
 * private constructor, so an instance stays tied to one view tree.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NormalGSYVideoPlayer detailPlayer;

  @NonNull
  public final MaterialCheckBox ibShare;

  @NonNull
  public final MaterialCheckBox mcbBroadcast;

  @NonNull
  public final MaterialCheckBox mcbCollection;

  @NonNull
  public final MaterialToolbar mtArticle;

  @NonNull
  public final RelativeLayout rlIslogin;

  @NonNull
  public final RecyclerView rvMediaDetailsRecommend;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityMediaBinding(@NonNull LinearLayout rootView,
      @NonNull NormalGSYVideoPlayer detailPlayer, @NonNull MaterialCheckBox ibShare,
      @NonNull MaterialCheckBox mcbBroadcast, @NonNull MaterialCheckBox mcbCollection,
      @NonNull MaterialToolbar mtArticle, @NonNull RelativeLayout rlIslogin,
      @NonNull RecyclerView rvMediaDetailsRecommend) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.ibShare = ibShare;
    this.mcbBroadcast = mcbBroadcast;
    this.mcbCollection = mcbCollection;
    this.mtArticle = mtArticle;
    this.rlIslogin = rlIslogin;
    this.rvMediaDetailsRecommend = rvMediaDetailsRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the layout's own root rather than parent. The
    // view is attached afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below and skips the remaining ids,
    // so only the first missing view in this order is reported. For example, if mcb_broadcast is
    // absent, detail_player and ib_share succeed, id is left at mcb_broadcast, and that name
    // appears in the exception.
    missingId: {
      id = R.id.detail_player;
      // The generic lookup is assigned to a typed local, so a view with this id but an
      // incompatible class fails with a ClassCastException instead of yielding null.
      NormalGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.ib_share;
      MaterialCheckBox ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.mcb_broadcast;
      MaterialCheckBox mcbBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (mcbBroadcast == null) {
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

      id = R.id.rv_media_details_recommend;
      RecyclerView rvMediaDetailsRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaDetailsRecommend == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, so any other root type fails
      // here.
      return new ActivityMediaBinding((LinearLayout) rootView, detailPlayer, ibShare, mcbBroadcast,
          mcbCollection, mtArticle, rlIslogin, rvMediaDetailsRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
