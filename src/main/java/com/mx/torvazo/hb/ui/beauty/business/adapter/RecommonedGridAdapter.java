/*
 * Fills each recommended-goods grid cell with only its image, loaded by Glide from the item's
 * image URL through the mContext inherited from the project's CommonAdapter; no text or click
 * handling is bound.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.CommonAdapter;
import com.mx.torvazo.hb.base.ViewHolder;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;

import java.util.List;

public class RecommonedGridAdapter extends CommonAdapter<GoodsDetailBean.RecommendBean> {
    public RecommonedGridAdapter(Context context, List<GoodsDetailBean.RecommendBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GoodsDetailBean.RecommendBean item, int position) {
        ShapeableImageView iv_product = holder.getView(R.id.iv_product);
        Glide.with(mContext).load(item.getImgUrl()).into(iv_product);
    }
}
