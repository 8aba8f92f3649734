/*
 * Renders a plain article row: title, a preview image loaded with Glide from the first image URL,
 * an optional hot tag, the source and the creation date. The feed adapter uses it for view type 1,
 * which is article data with an image and no subject name.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class ArticleItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_main_article_title, listBean.getTitle());
        ShapeableImageView shapeableImageView = baseViewHolder.findView(R.id.iv_main_article_preview);
        Glide.with(getContext()).load(listBean.getImgUrl1()).into(shapeableImageView);
        // Holders are recycled, so the tag view is hidden or shown explicitly in both branches;
        // otherwise a row without a tag could keep the previous row's tag visible.
        if (listBean.getHotTag()==null){
            baseViewHolder.setGone(R.id.tv_main_article_state,true);
        }else{
            baseViewHolder.setText(R.id.tv_main_article_state,listBean.getHotTag());
            baseViewHolder.setGone(R.id.tv_main_article_state,false);
        }
        baseViewHolder.setText(R.id.tv_main_article_source,listBean.getIsFrom());
        baseViewHolder.setText(R.id.tv_main_article_time,listBean.getCreateDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_article;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
