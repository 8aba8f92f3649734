/*
 * Binds the banner row at the top of the beauty list. Each bind builds a new banner adapter from
 * the row item's banner beans and attaches the rectangle indicator found in the row layout.
 */
package com.mx.torvazo.hb.ui.beauty.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class BeautyBannerProvider
    extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

  @Override
  public void convert(BaseViewHolder helper,
      HomeArticleBean.NewsListBean.ListBean item) {
    Banner banner = helper.findView(R.id.banner_news);
    RectangleIndicator rectangleIndicator = helper.findView(R.id.ri_banner_indicator);
    // Because a new adapter is set on every bind, a recycled row always shows the banners of the
    // item now bound to it.
    banner.setAdapter(new BannerAdapter(item.getBanners(), getContext())).setIndicator(rectangleIndicator,false);
  }

  @Override
  public int getItemViewType() {
    // Must match the value that BeautyMultiAdapter returns for items whose own type is 0.
    return 0;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_main_banner;
  }
}
