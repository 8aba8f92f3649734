/*
 * Lists the goods on the order confirmation step, showing each item's image, its title joined to
 * its spec, and its price, with a quantity taken from one adapter-wide count rather than from the
 * item.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;

import java.util.ArrayList;

public class OrderEnsureAdapter extends BaseQuickAdapter<GoodsDetailBean, BaseViewHolder> {
    /**
     * Shared by all rows and 0 until setCount is called; call setCount before setting data so the
     * rows bind with the right number.
     */
    int count;
    public OrderEnsureAdapter() {
        super(R.layout.item_order_ensure, new ArrayList<>());
    }
    public void setCount(int count){
        this.count=count;
    }
    @Override
    protected void convert(BaseViewHolder holder, GoodsDetailBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_price = holder.getView(R.id.tv_price);
        Glide.with(getContext()).load(item.getDetail().getImgUrl()).into(iv_img);
        // The title and spec are joined with no space between them.
        tv_name.setText(item.getDetail().getTitle()+item.getDetail().getStandards());
        tv_price.setText("￥"+item.getDetail().getPrice());
        tv_count.setText("数量 x"+count);
    }
}
