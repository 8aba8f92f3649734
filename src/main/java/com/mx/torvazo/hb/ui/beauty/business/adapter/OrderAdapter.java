/*
 * Shows orders for either a buyer or a seller. Each row gets the image, title, spec, unit price,
 * count and a computed total, and then the order status chooses the status label, the wording and
 * visibility of the action button, and whether the logistics link shows. The action button is a
 * registered child-click view, so the hosting screen handles its taps and the adapter only chooses
 * its label. isSeller and wuliu are set by the host and read at bind and tap time.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.ui.web.WebActivity2;
import com.mx.torvazo.hb.utils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    /**
     * Set through setSeller; it affects only status 1 and 2 rows, hiding the pay button for
     * sellers and turning refund into ship.
     */
    public boolean isSeller;
    /**
     * A single logistics page location shared by all rows, so a tap on any row opens this same
     * value.
     */
    public String wuliu;

    public String getWuliu() {
        return wuliu;
    }

    public void setWuliu(String wuliu) {
        this.wuliu = wuliu;
    }

    /**
     * Rows already bound keep the old mode until they are bound again, so set this before filling
     * or refreshing the list.
     */
    public void setSeller(boolean seller) {
        isSeller = seller;
    }

    public OrderAdapter() {
        super(R.layout.item_order, new ArrayList<>());
        // Only the action button is a child-click target; the logistics text handles its own taps
        // in convert.
        addChildClickViewIds(R.id.tv_backmoney);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean.DataBean item) {
        TextView tv_sendtime = holder.getView(R.id.tv_sendtime);
        TextView tv_des = holder.getView(R.id.tv_des);
        TextView tv_status = holder.getView(R.id.tv_status);
        ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_goodsdes = holder.getView(R.id.tv_goodsdes);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_backmoney = holder.getView(R.id.tv_backmoney);
        TextView tv_wuliu = holder.getView(R.id.tv_wuliu);
        // Total is price parsed as a double times quantity, shown with two decimals, e.g. "9.9"
        // and 3 give 29.70. A price that is not a number
        // throws here.
        tv_des.setText("共1件商品，合计￥" + String.format(Locale.US, "%.2f", Double.valueOf(item.getPrice()) * item.getNumbers()));
        Glide.with(getContext()).load(item.getImgUrl()).into(iv_img);
        tv_name.setText(item.getTitle());
        tv_goodsdes.setText(item.getStandards());
        tv_count.setText("x" + item.getNumbers());
        tv_price.setText("￥" + item.getPrice());
        // As the labels read, 1 means awaiting payment, 2 awaiting shipment, 3 shipped and 4
        // refunded; any other status leaves these views as the last bind set them.
        switch (item.getStatus()) {
            case 1:
                tv_status.setText("待付款");
                tv_backmoney.setText("去支付");
                tv_wuliu.setVisibility(View.GONE);
                if (isSeller) {
                    tv_backmoney.setVisibility(View.GONE);
                } else {
                    tv_backmoney.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tv_status.setText("待发货");
                tv_backmoney.setVisibility(View.VISIBLE);
                tv_wuliu.setVisibility(View.GONE);
                if (isSeller) {
                    tv_backmoney.setText("发货");
                } else {
                    tv_backmoney.setText("申请退款");
                }
                // The shipping time is written only when present, so an empty value keeps whatever
                // text the view already holds.
                if (!TextUtils.isEmpty(item.getDeliveryTime())) {
                    tv_sendtime.setText(item.getDeliveryTime());
                }
                break;
            case 3:
                tv_status.setText("已发货");
                // Statuses 3 and 4 set the label to the muted text_des2 color.
                tv_status.setTextColor(getContext().getResources().getColor(R.color.text_des2));
                tv_backmoney.setVisibility(View.GONE);
                tv_wuliu.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_status.setText("已退款");
                tv_status.setTextColor(getContext().getResources().getColor(R.color.text_des2));
                tv_wuliu.setVisibility(View.GONE);
                tv_backmoney.setVisibility(View.GONE);
                break;
        }
        tv_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order's own logistics value is passed to StringUtils.copy, while the page
                // that opens is the shared wuliu location rather than one per order.
                StringUtils.copy(item.getLogistics(), getContext());
                Intent intent = new Intent(getContext(), WebActivity2.class);
                intent.putExtra("location", getWuliu());
                getContext().startActivity(intent);
            }
        });
    }
}
