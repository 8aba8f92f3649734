/*
 * Binds one card of the horizontal media strip from a CommonNewsBean: its title, its duration text
 * and a cover image loaded with Glide into the rounded image view. The base adapter inflates the
 * fixed item layout given to it in the constructor for every card.
 */
package com.mx.torvazo.hb.ui.lecture.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.CommonNewsBean;

public class HorizontalMediaAdapter extends BaseQuickAdapter<CommonNewsBean, BaseViewHolder> {


    public HorizontalMediaAdapter() {
        super(R.layout.item_lecture_horizonatl_media);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonNewsBean data) {
        ShapeableImageView img = holder.findView(R.id.iv_hori_img);
        holder.setText(R.id.tv_hori_title, data.getTitle());
        holder.setText(R.id.iv_hori_duration, data.getTimeLast());
        Glide.with(getContext()).load(data.getImgUrl1()).into(img);
    }
}
