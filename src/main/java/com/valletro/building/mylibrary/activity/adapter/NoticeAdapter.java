/*
 * Binds CampusNotice objects to notice rows, showing each notice's description and send date, with
 * view holders reused across recycled rows.
 */
package com.valletro.building.mylibrary.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valletro.building.mylibrary.R;
import com.valletro.building.mylibrary.model.CampusNotice;

import java.util.List;

/**
 * 已发送通知列表: the text of each notice and its send date.
 */
public class NoticeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept as passed, not copied, and may be null; getCount then reports 0, so getItem and getView
     * are never asked for a row.
     */
    private final List notices;

    public NoticeAdapter(Context context, List notices) {
        this.inflater = LayoutInflater.from(context);
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view lookups run once per inflated row; recycled rows take their holder from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice_show, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txt_item_notice_title);
            holder.sendDate = (TextView) convertView.findViewById(R.id.txt_item_notice_senddate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each element must be a CampusNotice, or this cast fails.
        CampusNotice notice = (CampusNotice) notices.get(position);
        holder.title.setText(notice.getNoticeDesc());
        holder.sendDate.setText(notice.getSendDate());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView sendDate;
    }
}
