/*
 * Fills the banner row at the top of the feed by attaching a MultiBannerAdapter built from the
 * row's banner list, with a rectangle indicator taken from the same layout.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.home.filter.adapter.MultiBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class BannerItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        Banner banner = baseViewHolder.findView(R.id.banner_news);
        RectangleIndicator rectangleIndicator = baseViewHolder.findView(R.id.ri_banner_indicator);
        // A new adapter is created on every bind, so a recycled row always shows the current
        // banners. The false flag leaves the indicator in the row layout rather than attaching it
        // inside the banner.
        banner.setAdapter(new MultiBannerAdapter(listBean.getBanners(),getContext())).setIndicator(rectangleIndicator,false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_banner;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
