/*
 * Binds one list entry of view type 1 into the article row layout: title, source, creation time
 * and a preview image loaded by Glide. The adapter routes entries here when their item type is 1
 * and their first image URL is not null.
 */
package com.mx.torvazo.hb.ui.collection.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class CollectionArticleProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

  @Override
  public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
    helper.setText(R.id.tv_main_article_title, data.getTitle());
    ShapeableImageView preview = (ShapeableImageView) helper.findView(R.id.iv_main_article_preview);
    Glide.with(getContext()).load(data.getImgUrl1()).into(preview);
    helper.setText(R.id.tv_main_article_source, data.getIsFrom());
    helper.setText(R.id.tv_main_article_time, data.getCreateDate());
  }

  //根据ItemType判断布局的id实，不同ItemType可以同一个布局
  @Override
  public int getLayoutId() {
    return R.layout.item_main_article;
  }

  @Override
  public int getItemViewType() {
    // Must equal the type CollectionMultiAdapter.getItemType returns for type-1 entries that have
    // an image, so those rows reach this provider.
    return 1;
  }
}
