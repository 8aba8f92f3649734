/*
 * Binds an item with a thumbnail to item_main_article, showing its title, its image loaded by
 * Glide from imgUrl1, its source and its date. View type 1 is what SpecialMultiAdapter returns for
 * type-1 items with a non-null image URL, and SpecialActivity opens ArticleActivity for it.
 */
package com.mx.torvazo.hb.ui.special.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.SpecialsBean;

public class SpecialArticleProvider extends BaseItemProvider<SpecialsBean.ListBean> {



    @Override
    public void convert(BaseViewHolder helper, SpecialsBean.ListBean item) {
        helper.setText(R.id.tv_main_article_title,item.getTitle()); //设置专栏标题
        ShapeableImageView ivArticle = (ShapeableImageView) helper.findView(R.id.iv_main_article_preview);//设置专栏缩略图
        Glide.with(getContext()).load(item.getImgUrl1()).into(ivArticle);
        helper.setText(R.id.tv_main_article_source,item.getIsFrom());//设置来源信息
        helper.setText(R.id.tv_main_article_time,item.getCreateDate());//设置时间
    }

    @Override
    public int getItemViewType() {
        // Must equal the value SpecialMultiAdapter.getItemType returns for articles with an image,
        // so that those items are bound by this provider.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_article;
    }
}
