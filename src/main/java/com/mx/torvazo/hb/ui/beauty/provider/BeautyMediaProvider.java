/*
 * Binds the media rows of the beauty list: title, preview image, source, date and duration. The
 * preview URL decides the row style. If the image URL contains "snssdk", the location field is
 * loaded as the image and the live-state icon replaces the duration. Otherwise the image URL
 * itself is loaded and the duration is shown.
 */
package com.mx.torvazo.hb.ui.beauty.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class BeautyMediaProvider
    extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

  @Override
  public void convert(BaseViewHolder helper,
      HomeArticleBean.NewsListBean.ListBean item) {
    helper.setText(R.id.tv_beauty_title, item.getTitle());

    ShapeableImageView iv_main_article_preview = helper.findView(R.id.iv_beauty_figure);
    // Live-style rows use the location string as the image source; for example, an image URL
    // containing "snssdk" loads getLocation() and shows the live icon.
    if (item.getImgUrl1().indexOf("snssdk") >= 0) {
      Glide.with(getContext()).load(item.getLocation()).into(iv_main_article_preview);
      helper.setVisible(R.id.iv_live_state, true);
      helper.setVisible(R.id.tv_media_duration, false);
    } else {
      Glide.with(getContext()).load(item.getImgUrl1()).into(iv_main_article_preview);
      helper.setVisible(R.id.iv_live_state, false);
      helper.setVisible(R.id.tv_media_duration, true);
    }

    helper.setText(R.id.tv_main_article_source, item.getIsFrom());
    helper.setText(R.id.tv_main_article_time, item.getCreateDate());
    // The duration text is set in both branches, but it is visible only for non-live rows.
    helper.setText(R.id.tv_media_duration, item.getTimeLast());
  }

  @Override
  public int getItemViewType() {
    // Must match the value that BeautyMultiAdapter returns for every item whose type is not 0.
    return 2;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_beauty_media;
  }
}
