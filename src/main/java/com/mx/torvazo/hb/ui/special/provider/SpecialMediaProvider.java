/*
 * Binds media items to item_main_media, showing the same title, thumbnail, source and date as the
 * article provider plus a duration from timeLast. It serves view type 2, which SpecialMultiAdapter
 * returns for data type 2 and which SpecialActivity opens in MediaActivity.
 */
package com.mx.torvazo.hb.ui.special.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.SpecialsBean;

public class SpecialMediaProvider extends BaseItemProvider<SpecialsBean.ListBean> {


    @Override
    public void convert(BaseViewHolder helper, SpecialsBean.ListBean item) {
        helper.setText(R.id.tv_main_article_title,item.getTitle()); //设置专栏标题
        ShapeableImageView ivMedia = (ShapeableImageView) helper.findView(R.id.iv_main_article_preview);//设置专栏缩略图
        Glide.with(getContext()).load(item.getImgUrl1()).into(ivMedia);
        helper.setText(R.id.tv_main_article_source,item.getIsFrom());//设置来源信息
        helper.setText(R.id.tv_main_article_time,item.getCreateDate());//设置时间
        helper.setText(R.id.tv_media_duration,item.getTimeLast());//设置时长
    }

    @Override
    public int getItemViewType() {
        // SpecialMultiAdapter.getItemType passes data type 2 through unchanged, so this value must
        // stay 2.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_media;
    }
}
