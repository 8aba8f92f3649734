/*
 * Binds each camera entry to the monitor item layout, showing only its title; the list starts
 * empty until the activity supplies data.
 */
package com.mx.torvazo.hb.ui.spjk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class CameraAdapter extends BaseQuickAdapter<CameraBean.ListBean, BaseViewHolder> {

    public CameraAdapter() {
        super(R.layout.linear_monitor_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraBean.ListBean item) {
        helper.setText(R.id.textview_camera_title, item.getTitle());
    }
}
