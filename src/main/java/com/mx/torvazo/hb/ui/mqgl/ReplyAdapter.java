/*
 * Binds each reply into the shared comment row layout. It loads the avatar with a placeholder,
 * shows an audit label by check status, and fills in the name, content and formatted time. Other
 * parts of the row are set per item, so a recycled row does not keep state from the reply it
 * showed before.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.beans.ReplyBean;
import com.mx.torvazo.hb.utils.Utils;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<ReplyBean.ListBean, BaseViewHolder> {
   /**
    * The list may be null; ReplyActivity passes null and fills the data later.
    */
   public ReplyAdapter(List<ReplyBean.ListBean> listBeans) {
        super(R.layout.linear_item_comment, listBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean.ListBean item) {
        // The placeholder shows while the avatar loads and when the URL is missing.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_account_circle);
        Glide.with(getContext()).load(item.getReplyImg())
                .apply(requestOptions).into((ImageView) helper.getView(R.id.imageview_user_head_portrait));
        // 审核状态
        if(item.getIscheck() == 0){
            // setGone(true) hides the view in this adapter library, so both other branches show
            // the label and only approved replies hide it.
            helper.setGone(R.id.textview_audit_status,false);
            helper.setText(R.id.textview_audit_status,R.string.text_in_audit);
            helper.setTextColor(R.id.textview_audit_status, getContext().getResources().getColor(R.color.in_audit_color));
        }else if(item.getIscheck() == 1){
            helper.setGone(R.id.textview_audit_status,true);
        }else{
            helper.setGone(R.id.textview_audit_status,false);
            helper.setText(R.id.textview_audit_status,R.string.text_not_pass);
            helper.setTextColor(R.id.textview_audit_status,getContext().getResources().getColor(R.color.not_pass_color));
        }
        //发表评论人姓名
        helper.setText(R.id.textview_user_nick_name, item.getCommentname());
        // 点赞人数
        helper.setGone(R.id.checkbox_thumbs_number, false);
        // 评论内容与发表时间
        helper.setText(R.id.textview_comment_content, item.getContent());
        // The raw time is formatted by Utils. Replies added locally carry
        // System.currentTimeMillis() from ReplyActivity.
        helper.setText(R.id.textview_comment_release_time, Utils.getTimeFormatText(item.getC_time()));
        // 隐藏回复评论人数
        helper.setGone(R.id.textview_replies_number,false);
        helper.setGone(R.id.text_time_split_repley,false);
    }
}
