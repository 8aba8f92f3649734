/*
 * Binds list rows of view type 2 to the media layout: title, a preview image loaded with Glide, an
 * optional tag, source, creation time and a duration label from getTimeLast.
 */
package com.mx.torvazo.hb.ui.example.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class ExampleMediaProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_media;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
        helper.setText(R.id.tv_main_article_title, data.getTitle());
        ShapeableImageView preview = helper.findView(R.id.iv_main_article_preview);
        Glide.with(getContext()).load(data.getImgUrl1()).into(preview);
        // Both branches set visibility because rows are recycled and may still hold the gone state
        // of an earlier item. Only null hides the tag; an empty but non-null tag still shows the
        // view.
        if (data.getHotTag() == null) {
            helper.setGone(R.id.tv_main_article_state, true);
        } else {
            helper.setText(R.id.tv_main_article_state, data.getHotTag());
            helper.setGone(R.id.tv_main_article_state, false);
        }
        helper.setText(R.id.tv_main_article_source, data.getIsFrom());
        helper.setText(R.id.tv_main_article_time, data.getCreateDate());
        helper.setText(R.id.tv_media_duration, data.getTimeLast());
    }
}
