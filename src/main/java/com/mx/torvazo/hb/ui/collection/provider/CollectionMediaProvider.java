/*
 * Binds a view type 2 entry into the media row layout. It fills the same title, preview, source
 * and time views as the article row, plus a duration text taken from the bean's time field.
 */
package com.mx.torvazo.hb.ui.collection.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class CollectionMediaProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

  @Override
  public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
    helper.setText(R.id.tv_main_article_title, data.getTitle());
    ShapeableImageView preview = helper.findView(R.id.iv_main_article_preview);
    Glide.with(getContext()).load(data.getImgUrl1()).into(preview);
    helper.setText(R.id.tv_main_article_source, data.getIsFrom());
    helper.setText(R.id.tv_main_article_time, data.getCreateDate());
    // This is the one field beyond the article row; the media layout carries this duration view
    // alongside the shared ids.
    helper.setText(R.id.tv_media_duration, data.getTimeLast());
  }

  //根据ItemType判断布局的id实，不同ItemType可以同一个布局
  @Override
  public int getLayoutId() {
    return R.layout.item_main_media;
  }

  @Override
  public int getItemViewType() {
    // Matches the adapter's mapping for item type 2; tapping such a row opens MediaActivity.
    return 2;
  }
}
