/*
 * Binds list rows of view type 1 to the article layout with title, Glide preview image, optional
 * tag, source and creation time. It is the same binding as type 2 without the duration label.
 */
package com.mx.torvazo.hb.ui.example.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class ExampleNewsProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_article;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
        helper.setText(R.id.tv_main_article_title, data.getTitle());
        ShapeableImageView preview = helper.findView(R.id.iv_main_article_preview);
        Glide.with(getContext()).load(data.getImgUrl1()).into(preview);
        // A null tag hides the view. Otherwise the text is set and setGone(false) shows the view
        // again, which a reused row needs if its last item had no tag.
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
