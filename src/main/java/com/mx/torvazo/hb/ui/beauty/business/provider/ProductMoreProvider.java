/*
 * Item provider for view type 2 that fills a grid with one company's goods and opens
 * ProductListActivity when the "more" area is tapped.
 */
package com.mx.torvazo.hb.ui.beauty.business.provider;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.business.ProductListActivity;
import com.mx.torvazo.hb.ui.beauty.business.adapter.GoodsAdapter;
import com.mx.torvazo.hb.widgets.MyGridView;

public class ProductMoreProvider extends BaseItemProvider<BusinessBean> {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_business;
    }

       @Override
       public void convert(@NonNull BaseViewHolder helper, BusinessBean item) {
           // The company index is this item's adapter position, so the row at position 3 shows
           // item.getList().getCompany().get(3). That company list must therefore hold more
           // entries than the row's position. A new GoodsAdapter is built on every bind.
           GoodsAdapter mGoodsAdapter = new GoodsAdapter(context, item.getList().getCompany().get(getAdapter().getItemPosition(item)).getGoods(), R.layout.item_product);
           MyGridView businessGoods=(MyGridView)helper.getView(R.id.gv);
           LinearLayout moreGoods=(LinearLayout)helper.getView(R.id.ll_more);
           businessGoods.setAdapter(mGoodsAdapter);
           moreGoods.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The intent carries no extras, so the product list opens without knowing which
                   // company's row was tapped.
                   Intent intent=new Intent(context,ProductListActivity.class);
                   context.startActivity(intent);
               }
           });
       }
}
