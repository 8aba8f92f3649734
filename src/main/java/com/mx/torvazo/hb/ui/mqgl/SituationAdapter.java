/*
 * Binds situation items into list rows. The picture comes from titleimgurl1, and the progress
 * label is styled from the status text. The emergency label is colored by level, and the title,
 * source, department and processing method are filled in as plain text. The adapter starts with an
 * empty ArrayList that is filled later.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class SituationAdapter extends BaseQuickAdapter<SituationBean.ListBean, BaseViewHolder> {

    public SituationAdapter() {
        super(R.layout.linear_item_situation, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, SituationBean.ListBean item) {
        Glide.with(getContext()).load(item.getTitleimgurl1()).into((ImageView) helper.getView(R.id.imageview_situation_pic));

        Resources resources = getContext().getResources();
        // Only an exact match with "已完结" gets the finished colors; any other status gets white
        // text on the unfinished background. getIscheck must not be null here, since equals is
        // called on it.
        if(item.getIscheck().equals("已完结")){
            helper.setTextColor(R.id.textview_progress,resources.getColor(R.color.finish_situation_color));
            helper.setBackgroundResource(R.id.textview_progress,R.drawable.bg_people_finish);
        }else{
            // Both branches set color and background, so a recycled row never keeps the other
            // style.
            helper.setTextColor(R.id.textview_progress,Color.WHITE);
            helper.setBackgroundResource(R.id.textview_progress,R.drawable.bg_people_not_finish);
        }

        // "高" uses the primary color, "中" the medium color, and anything else, including unknown
        // text, the low color. getEmergent must not be null.
        if(item.getEmergent().equals("高")){
            helper.setTextColor(R.id.textview_situation_emergency,resources.getColor(R.color.colorPrimary));
        }else if(item.getEmergent().equals("中")){
            helper.setTextColor(R.id.textview_situation_emergency,resources.getColor(R.color.situation_degree_medium));
        }else{
            helper.setTextColor(R.id.textview_situation_emergency,resources.getColor(R.color.situation_degree_low));
        }
        //信息进展文字
        helper.setText(R.id.textview_progress,item.getIscheck());
        // 信息进展标题
        helper.setText(R.id.textview_situation_title,item.getTitle());
        //信息进展来源
        helper.setText(R.id.textview_situation_source, item.getRelatedperson());
        //信息进展部门
        helper.setText(R.id.textview_situation_department,item.getDictcontent());
        //信息进展处理方式
        helper.setText(R.id.textview_situation_processing_methods,item.getManagetype());
        //信息进展紧急程度
        helper.setText(R.id.textview_situation_emergency,item.getEmergent());
    }
}
