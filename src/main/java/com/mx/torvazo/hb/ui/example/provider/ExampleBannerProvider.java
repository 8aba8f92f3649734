/*
 * Binds a list row of view type 0 to a swiping banner. The item's banner list goes into a
 * MultiBannerAdapter on the row's Banner, and the row's own rectangle indicator is paired with it.
 */
package com.mx.torvazo.hb.ui.example.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.home.filter.adapter.MultiBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class ExampleBannerProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_banner;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
        Banner bBanner = helper.findView(R.id.banner_news);
        RectangleIndicator itemIndicator = helper.findView(R.id.ri_banner_indicator);
        // A new adapter is set on every bind, so a recycled row shows the banners of the item now
        // bound. Passing false keeps the indicator where the layout puts it instead of attaching
        // it inside the banner.
        bBanner.setAdapter(new MultiBannerAdapter(data.getBanners(), getContext())).setIndicator(itemIndicator, false);
    }
}
