/*
 * Binds each required-course row: Glide loads the thumbnail, text fields get the duration, title,
 * study time and study-state text, and the state badge gets a background chosen from that state
 * text.
 */
package com.mx.torvazo.hb.ui.compulsory;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.CompulsoryListBean;

import java.util.ArrayList;

/**
 * 类描述：必修课程列表适配器
 */
public class CompulsoryAdapeter extends BaseQuickAdapter<CompulsoryListBean.ListBean, BaseViewHolder> {

    public CompulsoryAdapeter() {
        // Starts from an empty mutable list so the fragment's setList and addData calls can
        // replace or extend it.
        super(R.layout.item_compulsort_task_abridge, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CompulsoryListBean.ListBean listBean) {
        // The load is tied to the adapter's context, and the image goes into the row's thumbnail
        // view.
        Glide.with(getContext())
                .load(listBean.getImgUrl1())
                .into((ImageView) baseViewHolder.getView(R.id.iv_compulsory_thumbnail));
        baseViewHolder.setText(R.id.tv_compulsory_video_total_time, listBean.getTimeLast());
        baseViewHolder.setText(R.id.tv_compulsory_video_title, listBean.getTitle());
        baseViewHolder.setText(R.id.tv_compulsory_learn_time, listBean.getStudytime());
        baseViewHolder.setText(R.id.tv_compulsory_learn_time, listBean.getStudytime());
        baseViewHolder.setText(R.id.qrb_compulsory_learn_state, listBean.getIsstudy());

        // Only an exact "未学习" gets the unlearned background; any other text, null included, gets
        // the learned background.
        if (TextUtils.equals(listBean.getIsstudy(), "未学习")) {
            baseViewHolder.setBackgroundResource(R.id.qrb_compulsory_learn_state, R.drawable.bg_compulsort_item_unlearn);
        } else {
            baseViewHolder.setBackgroundResource(R.id.qrb_compulsory_learn_state, R.drawable.bg_compulsort_item_learn);
        }
    }
}
