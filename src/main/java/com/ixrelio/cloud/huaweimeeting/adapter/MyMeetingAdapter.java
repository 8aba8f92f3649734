/*
 * Shows current conferences in a recycler view, one row each with the conference's display name,
 * using the shared recycler adapter base for holder handling.
 */
package com.ixrelio.cloud.huaweimeeting.adapter;

import android.content.Context;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.model.CurrentConfResult;

public class MyMeetingAdapter extends CommonRecyclerViewAdapter<CurrentConfResult.ListBean> {

    public MyMeetingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_meeting;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, CurrentConfResult.ListBean item, int position) {
        // Only the display name is bound, so other fields of the entry never reach the row.
        holder.getHolder().setText(R.id.tv_meeting_name, item.getDisplayName());
    }
}
