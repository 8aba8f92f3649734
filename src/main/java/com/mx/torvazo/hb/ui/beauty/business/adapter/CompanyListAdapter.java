/*
 * Lists companies by title, and a tap on a row's info text opens the product list screen.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.CompanyBean;
import com.mx.torvazo.hb.ui.beauty.business.ProductListActivity;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseQuickAdapter<CompanyBean, BaseViewHolder> {

    public CompanyListAdapter() {
        super(R.layout.item_company, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyBean item) {
        holder.setText(R.id.tv_content, item.title);
        TextView tv_info = holder.getView(R.id.tv_info);
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extra is attached, so the product list opens without the "id" value that
                // BusinessAdapter passes.
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
}
