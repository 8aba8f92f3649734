/*
 * Binds each company entry's title into the name field of an item_product row, the same layout
 * GoodsAdapter fills for goods.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.CompanyBean;

import java.util.ArrayList;

public class ProductListAdapter extends BaseQuickAdapter<CompanyBean, BaseViewHolder> {
    public ProductListAdapter() {
        super(R.layout.item_product, new ArrayList<>());
    }
    @Override
    protected void convert(BaseViewHolder holder, CompanyBean item) {
        holder.setText(R.id.tv_name, item.title);
        TextView tv_info = holder.getView(R.id.tv_info);
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
