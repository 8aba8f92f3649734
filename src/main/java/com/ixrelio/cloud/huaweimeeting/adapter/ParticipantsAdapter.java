/*
 * Backs a list view with attendee device-status entries and shows each attendee's name in a row.
 * setDatas replaces the adapter's own copy of the list and asks the view to redraw. getView reuses
 * recycled rows through a holder kept in the view tag, so the name view is looked up only once per
 * inflated row.
 */
package com.ixrelio.cloud.huaweimeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.model.Attendee;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsAdapter extends BaseAdapter {

    private Context mContext;

    private List<Attendee.DeviceStatusListBean> members = new ArrayList<>();

    public ParticipantsAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<Attendee.DeviceStatusListBean> lists) {
        // Clearing first makes each call a full replacement rather than an append.
        members.clear();
        members.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Attendee.DeviceStatusListBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an attendee across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_attendee, null, true);
            holder.attendeeName = convertView.findViewById(R.id.tv_meeting_att_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.attendeeName.setText(members.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView attendeeName;
    }

}
