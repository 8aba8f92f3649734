/*
 * Renders a section row without a picture: subject name, article title, source and creation date.
 * The feed uses it for type 1 data that has a subject name but no first image.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class SectionNoImgItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        // No image view is touched, so the section no-image layout needs only these four text ids.
        baseViewHolder.setText(R.id.tv_main_section_title, listBean.getSubjectName());
        baseViewHolder.setText(R.id.tv_main_section_article_title,listBean.getTitle());
        baseViewHolder.setText(R.id.tv_main_article_source,listBean.getIsFrom());
        baseViewHolder.setText(R.id.tv_main_article_time,listBean.getCreateDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_section_noimg;
    }

    @Override
    public int getItemViewType() {
        return 7;
    }
}
