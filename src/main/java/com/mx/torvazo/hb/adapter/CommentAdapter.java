/*
 * Binds each comment into the linear_item_comment row, filling in the avatar (loaded by Glide with
 * a placeholder), an audit label, the name, the like count and its state, the text, the formatted
 * time and the reply count. Implementing LoadMoreModule turns on the adapter library's load-more
 * support for this list.
 */
package com.mx.torvazo.hb.adapter;

import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.common.CommentBean;
import com.mx.torvazo.hb.utils.Utils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public CommentAdapter(List data) {
        super(R.layout.linear_item_comment,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentBean.ListBean commentChild) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_account_circle);
        Glide.with(getContext())
                .load(commentChild.getHeadImg())
                .apply(requestOptions)
                .into((QMUIRadiusImageView) baseViewHolder.getView(R.id.imageview_user_head_portrait));
        // The ischeck value 0 shows the in-audit label, 1 hides it, and any other value shows the
        // not-passed label. Rows are recycled, so every branch sets visibility explicitly to avoid
        // keeping the previous row's state.
        if(commentChild.getIscheck()==0){
            baseViewHolder.setGone(R.id.textview_audit_status,false);
            baseViewHolder.setText(R.id.textview_audit_status,R.string.text_in_audit);
            baseViewHolder.setTextColor(R.id.textview_audit_status,
                    getContext().getResources().getColor(R.color.in_audit_color));
        }else if(commentChild.getIscheck()==1){
            baseViewHolder.setGone(R.id.textview_audit_status,true);
        }else{
            baseViewHolder.setGone(R.id.textview_audit_status,false);
            baseViewHolder.setText(R.id.textview_audit_status,R.string.text_not_pass);
            baseViewHolder.setTextColor(R.id.textview_audit_status,
                    getContext().getResources().getColor(R.color.not_pass_color));
        }
        baseViewHolder.setText(R.id.textview_user_nick_name,commentChild.getCommentname());
        // The empty-string prefix makes the count a String; a bare int would select the overload
        // that treats it as a string resource id. The count is the checkbox's own text.
        baseViewHolder.setText(R.id.checkbox_thumbs_number,""+commentChild.getLikenum());
        CheckBox checkBox = baseViewHolder.getView(R.id.checkbox_thumbs_number);
        // Set on every bind so a recycled checkbox reflects this comment's isThumb rather than the
        // previous row's.
        checkBox.setChecked(commentChild.isThumb());
        baseViewHolder.setText(R.id.textview_comment_content,commentChild.getContent());
        baseViewHolder.setText(R.id.textview_comment_release_time, Utils.getTimeFormatText(commentChild.getC_time()));
        baseViewHolder.setText(R.id.textview_replies_number, commentChild.getReplyCount()+"回复");
        addChildClickViewIds(R.id.checkbox_thumbs_number);
    }
}
