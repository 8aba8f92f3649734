/*
 * Binds each saved address to an item_address_list row and registers five child views as click
 * targets, so the hosting screen handles default, select, edit and delete taps through the base
 * adapter's child-click listener. Which row shows the selected mark depends on a long stored in
 * the default MMKV under "used_address", so any code that writes that key decides the marker shown
 * here.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public class AddressListAdapter extends BaseQuickAdapter<AddressBean.DataBean, BaseViewHolder> {
    public AddressListAdapter() {
        super(R.layout.item_address_list, new ArrayList<>());
        // Only these ids raise child-click callbacks; a view added to the layout needs its id
        // listed here to reach the host's listener.
        addChildClickViewIds(R.id.ll_default, R.id.tv_select, R.id.iv_select, R.id.tv_edit, R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean.DataBean item) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_address = holder.getView(R.id.tv_address);
        ImageView iv_select = holder.getView(R.id.iv_select);
        ImageView iv_default = holder.getView(R.id.iv_default);
        TextView tv_select = holder.getView(R.id.tv_select);
        tv_name.setText(item.getName());
        tv_phone.setText(item.getPhone());
        // The four parts are joined with no separator, and Java string joining turns a null part
        // into the text "null".
        tv_address.setText(item.getCity() + item.getCounty() + item.getTown() + item.getAddress());
        // An absent key reads as 0, so the check compares the row's id against 0 until some
        // address id has been stored.
        if (MMKV.defaultMMKV().getLong("used_address",0L)==item.getAddressId()) {
            iv_select.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
        }
        // Flag 1 gets the default icon; every other value, including 0, gets the non-default icon.
        if (item.getFlag() == 1){
            iv_default.setImageResource(R.mipmap.icon_default);
        }else {
            iv_default.setImageResource(R.mipmap.no_default);
        }
    }
}
