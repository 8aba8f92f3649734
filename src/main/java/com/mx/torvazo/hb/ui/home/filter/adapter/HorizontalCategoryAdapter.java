/*
 * Binds each category entry of a home list row into one cell of a horizontal strip: the sort name
 * becomes the title, and Glide loads the picture path into the icon.
 */
package com.mx.torvazo.hb.ui.home.filter.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class HorizontalCategoryAdapter extends BaseQuickAdapter<HomeArticleBean.NewsListBean.ListBean.CategoryListBean, BaseViewHolder> {
    public HorizontalCategoryAdapter() {
        // Each cell comes from the category row layout, which must contain the title and icon ids
        // bound below.
        super(R.layout.item_category_row);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean.CategoryListBean categoryListBean) {
        ImageView imageView = baseViewHolder.findView(R.id.iv_category_icon);
        baseViewHolder.setText(R.id.tv_category_title,categoryListBean.getSortName());
        Glide.with(getContext()).load(categoryListBean.getPicPath()).into(imageView);
    }
}
