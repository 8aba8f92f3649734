/*
 * Renders a text-only row with title, optional hot tag, source and creation date; no image is
 * loaded. The feed uses it for type 1 data that has neither subject nor image, and as the fallback
 * for unknown data types.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class NoImgItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_main_article_title, listBean.getTitle());
        // Visibility is set in both branches so that a reused row does not keep an earlier tag.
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
        return R.layout.item_main_noimg;
    }

    @Override
    public int getItemViewType() {
        return 6;
    }
}
