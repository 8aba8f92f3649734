/*
 * Renders a row that is only a picture: Glide loads the first image URL into the division image
 * view. The feed maps type 3 data here.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class PictureItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
        // The image view must exist in the picture layout, since its lookup is not null-checked
        // before Glide loads into it.
        ShapeableImageView shapeableImageView = baseViewHolder.getView(R.id.iv_main_division_img);
        Glide.with(getContext()).load(listBean.getImgUrl1()).into(shapeableImageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_picture;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
