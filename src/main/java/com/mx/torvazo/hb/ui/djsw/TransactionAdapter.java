/*
 * Binds one activity row per item to item_transaction: the title, one line of sign-in, like and
 * comment counts, and the picture loaded by Glide.
 */
package com.mx.torvazo.hb.ui.djsw;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;

/**
 * Rows of the party and volunteer activity list: picture, title, and the sign-in, like and
 * comment counts (the counts change when a detail page reports back).
 */
public class TransactionAdapter extends BaseQuickAdapter<TransactionBean.ListBean, BaseViewHolder> {

    public TransactionAdapter() {
        super(R.layout.item_transaction);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TransactionBean.ListBean item) {
        holder.setText(R.id.tv_transaction_title, item.getTitle());
        // The counts are read fresh on every bind, so after a ListBean setter changes one,
        // notifying the adapter for that row redraws it.
        holder.setText(R.id.tv_transaction_count, "签到 " + item.getSignnum()
                + "   点赞 " + item.getLikenum() + "   评论 " + item.getCommentCount());
        ImageView picture = holder.getView(R.id.iv_transaction_pic);
        // Glide loads into the row's ImageView using the adapter's context, and follows that
        // context's lifecycle.
        Glide.with(getContext()).load(item.getImageurl()).into(picture);
    }
}
