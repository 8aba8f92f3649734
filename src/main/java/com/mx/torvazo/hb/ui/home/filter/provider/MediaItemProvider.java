/*
 * Renders a media row with the article fields plus a duration label taken from the time-last
 * value. The feed routes type 2 data without a subject name here; type 2 data with a subject goes
 * to the section media provider.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class MediaItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_main_article_title, listBean.getTitle());
        ShapeableImageView shapeableImageView = baseViewHolder.findView(R.id.iv_main_article_preview);
        Glide.with(getContext()).load(listBean.getImgUrl1()).into(shapeableImageView);
        // Recycled holders need both branches: the tag is hidden when absent, and otherwise set
        // and made visible again.
        if (listBean.getHotTag()==null){
            baseViewHolder.setGone(R.id.tv_main_article_state,true);
        }else{
            baseViewHolder.setText(R.id.tv_main_article_state,listBean.getHotTag());
            baseViewHolder.setGone(R.id.tv_main_article_state,false);
        }
        baseViewHolder.setText(R.id.tv_main_article_source,listBean.getIsFrom());
        baseViewHolder.setText(R.id.tv_main_article_time,listBean.getCreateDate());
        // This is the only difference from the article row; the duration text comes from
        // getTimeLast, not from the creation date.
        baseViewHolder.setText(R.id.tv_media_duration,listBean.getTimeLast());
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_main_media;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
