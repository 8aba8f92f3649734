/*
 * Holds typed references to a ListView, a MaterialCardView, a ShapeableImageView and two TextViews
 * inside the fragment_my layout, whose root is a RelativeLayout. Both inflate overloads end in
 * bind, and a caller that already has the view can call bind directly. bind resolves every child
 * before building the object, so a returned instance has all five fields set; a missing child
 * throws instead.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;

/**
 * 我的
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 我的菜单
   */
  @NonNull
  public final ListView lvMyMenu;

  /**
   * 基础信息
   */
  @NonNull
  public final MaterialCardView mcvBrief;

  /**
   * 头像
   */
  @NonNull
  public final ShapeableImageView sivHeadPortrait;

  /**
   * 昵称
   */
  @NonNull
  public final TextView tvNickName;

  /**
   * 手机号
   */
  @NonNull
  public final TextView tvUserMobile;

  /**
   * Private, so instances come only from bind, once each lookup has succeeded.
   */
  private FragmentMyBinding(@NonNull RelativeLayout rootView, @NonNull ListView lvMyMenu,
                            @NonNull MaterialCardView mcvBrief, @NonNull ShapeableImageView sivHeadPortrait,
                            @NonNull TextView tvNickName, @NonNull TextView tvUserMobile) {
    this.rootView = rootView;
    this.lvMyMenu = lvMyMenu;
    this.mcvBrief = mcvBrief;
    this.sivHeadPortrait = sivHeadPortrait;
    this.tvNickName = tvNickName;
    this.tvUserMobile = tvUserMobile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build the root's layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so a non-null parent still supplies layout params; attaching
    // happens below only on request. With attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out here, skipping the later lookups and the
    // constructor, while id keeps the failed ID. If lv_my_menu is found but mcv_brief is not, id
    // is R.id.mcv_brief at the break, so the message names that resource.
    missingId: {
      id = R.id.lv_my_menu;
      ListView lvMyMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvMyMenu == null) {
        break missingId;
      }

      id = R.id.mcv_brief;
      MaterialCardView mcvBrief = ViewBindings.findChildViewById(rootView, id);
      if (mcvBrief == null) {
        break missingId;
      }

      id = R.id.siv_head_portrait;
      ShapeableImageView sivHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (sivHeadPortrait == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_user_mobile;
      TextView tvUserMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMobile == null) {
        break missingId;
      }

      // The cast needs the bound view to be a RelativeLayout and is reached only after all five
      // children were found.
      return new FragmentMyBinding((RelativeLayout) rootView, lvMyMenu, mcvBrief, sivHeadPortrait,
          tvNickName, tvUserMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
