/*
 * Renders a section row with a subject title, article title, source, a time label and an image
 * carousel built from the row's image URL list; the feed maps type 9 data here.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.home.filter.adapter.MultiCommonBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class SectionCommonItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        Banner banner = baseViewHolder.findView(R.id.banner_common);
        baseViewHolder.setText(R.id.tv_main_section_title,listBean.getSubjectName());
        baseViewHolder.setText(R.id.tv_main_section_article_title,listBean.getTitle());
        baseViewHolder.setText(R.id.tv_main_article_source,listBean.getIsFrom());
        // The time field shows getTimeLast here, while the other section rows put the creation
        // date in this view.
        baseViewHolder.setText(R.id.tv_main_article_time, listBean.getTimeLast());
        // A new carousel adapter and a new indicator are created on every bind; the indicator is
        // made in code, not taken from the layout.
        banner.setAdapter(new MultiCommonBannerAdapter(listBean.getImgUrls())).setIndicator(new RectangleIndicator(getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_section;
    }

    @Override
    public int getItemViewType() {
        return 9;
    }


}
