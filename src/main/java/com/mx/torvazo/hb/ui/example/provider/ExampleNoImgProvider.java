/*
 * Binds rows of view type 6 to a text-only layout: title, optional tag, source and time, with no
 * image loading.
 */
package com.mx.torvazo.hb.ui.example.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class ExampleNoImgProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_noimg;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
        helper.setText(R.id.tv_main_article_title, data.getTitle());
        // Only a null tag hides the tag view. The else branch has to undo setGone because the row
        // view may be reused from an item that was hidden.
        if (data.getHotTag() == null) {
            helper.setGone(R.id.tv_main_article_state, true);
        } else {
            helper.setText(R.id.tv_main_article_state, data.getHotTag());
            helper.setGone(R.id.tv_main_article_state, false);
        }
        helper.setText(R.id.tv_main_article_source, data.getIsFrom());
        helper.setText(R.id.tv_main_article_time, data.getCreateDate());
    }
}
