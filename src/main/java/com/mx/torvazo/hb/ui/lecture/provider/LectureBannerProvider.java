/*
 * Renders the row of item type 0 that LectureViewModel builds from carousel data, feeding the
 * row's banner list into a Banner widget through MultiTextBannerAdapter.
 */
package com.mx.torvazo.hb.ui.lecture.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.beauty.provider.MultiTextBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class LectureBannerProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {
    @Override
    public void convert(BaseViewHolder holder, HomeArticleBean.NewsListBean.ListBean data) {
        Banner banner = holder.findView(R.id.banner_news);
        RectangleIndicator indicator = holder.findView(R.id.ri_banner_indicator);
        // A new banner adapter is created on every bind. Passing false hands the indicator over
        // without attaching it to the banner, so the indicator already placed in the item layout
        // is the one used.
        banner.setAdapter(new MultiTextBannerAdapter(data.getBanners(), getContext()))
                .setIndicator(indicator, false);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_banner;
    }

}
