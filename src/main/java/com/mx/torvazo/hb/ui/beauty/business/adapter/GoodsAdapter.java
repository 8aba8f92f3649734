/*
 * Fills a grid cell for each goods item of a company with its title, a yuan-marked price and an
 * image loaded by Glide, on top of the project's CommonAdapter. The inherited mContext is used
 * both for loading and for navigation. A tap on the info text opens ProductInfoActivity with the
 * goods id under "id".
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.CommonAdapter;
import com.mx.torvazo.hb.base.ViewHolder;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.business.ProductInfoActivity;

import java.util.List;

public class GoodsAdapter extends CommonAdapter<BusinessBean.GoodsBean> {
    public GoodsAdapter(Context context, List<BusinessBean.GoodsBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BusinessBean.GoodsBean item, int position) {
        ImageView iv_product = holder.getView(R.id.iv_product);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        tv_name.setText(item.getTitle());
        // The price is appended exactly as returned, with no formatting; for example, "9.9" shows
        // as ￥9.9.
        tv_price.setText("￥" + item.getPrice());
        Glide.with(mContext).load(item.getImgUrl()).into(iv_product);
        TextView tv_info = holder.getView(R.id.tv_info);
        // The listener is replaced on each convert call, so the cell always opens the goods bound
        // to it last.
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, ProductInfoActivity.class);
                intent.putExtra("id",item.getGoodsId());
                mContext.startActivity(intent);
            }
        });
    }

}
