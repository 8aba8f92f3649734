/*
 * Renders a section row with subject name, article title, a picture from the first image URL,
 * source and creation date. The feed uses it for type 1 data that has both a subject name and an
 * image.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class SectionItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_main_section_title, listBean.getSubjectName());
        baseViewHolder.setText(R.id.tv_main_section_article_title,listBean.getTitle());
        // The preview view must be a ShapeableImageView in the section layout; Glide replaces
        // whatever image it showed for the previous row.
        ShapeableImageView shapeableImageView = baseViewHolder.findView(R.id.tv_main_section_article_pic);
        Glide.with(getContext()).load(listBean.getImgUrl1()).into(shapeableImageView);
        baseViewHolder.setText(R.id.tv_main_article_source,listBean.getIsFrom());
        baseViewHolder.setText(R.id.tv_main_article_time,listBean.getCreateDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_section;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
