/*
 * Renders each company card with its summary text, a cover loaded by Glide from one URL that may
 * point to an image or a video, and a nested grid of the company's goods filled by GoodsAdapter.
 * Two taps leave the list: the content area opens WebActivity2 with the company's location under
 * "location", and the more area opens ProductListActivity with the company id under "id". A new
 * GoodsAdapter is built on every bind, so the grid shows the goods of the item bound last.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.business.ProductListActivity;
import com.mx.torvazo.hb.ui.web.WebActivity2;
import com.mx.torvazo.hb.utils.CommonUtils;
import com.mx.torvazo.hb.widgets.MyGridView;

import java.util.ArrayList;

public class BusinessAdapter extends BaseQuickAdapter<BusinessBean.CompanyBean, BaseViewHolder> {

    public BusinessAdapter() {
        super(R.layout.item_business, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessBean.CompanyBean item) {
        TextView tv_info = holder.getView(R.id.tv_info);
        ShapeableImageView iv_company = holder.getView(R.id.iv_company);
        ImageView iv_play = holder.getView(R.id.iv_play);
        LinearLayout ll_content=holder.getView(R.id.ll_content);
        tv_info.setText(item.getSummary());
        // Only the play badge depends on the file type; both branches pass the same URL to Glide
        // for the cover.
        if(CommonUtils.isVideoFileType(item.getImgVideoUrl())){
            iv_play.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getImgVideoUrl()).into(iv_company);
        }else {
            iv_play.setVisibility(View.GONE);
            Glide.with(getContext()).load(item.getImgVideoUrl()).into(iv_company);
        }
        // Listeners are set again on every bind, so a reused row's taps use the item it currently
        // shows.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), WebActivity2.class);
                intent.putExtra("location",item.getLocation());
                getContext().startActivity(intent);
            }
        });
        // Each cell inflates item_product, and GoodsAdapter wires its own tap to the goods detail
        // screen.
        GoodsAdapter goodsAdapter = new GoodsAdapter(getContext(), item.getGoods(), R.layout.item_product);
        MyGridView gv = holder.getView(R.id.gv);
        LinearLayout ll_more = holder.getView(R.id.ll_more);
        gv.setAdapter(goodsAdapter);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                // The company id travels to the product list under the "id" extra.
                intent.putExtra("id", item.getCompanyId());
                getContext().startActivity(intent);
            }
        });
    }
}
