/*
 * Feeds a ListView with one row per organisational unit, showing each unit's name. getData hands
 * back the very list given to the constructor, so callers read the clicked unit by position from
 * the same data the rows were built from. getView inflates a row only when no recycled view is
 * offered, and keeps its TextView in a ViewHolder tag for reuse.
 */
package com.mx.torvazo.hb.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.SubordinateBean;

import java.util.List;

public class SubordinateAdapter extends BaseAdapter {
    private List<SubordinateBean.ListBean> subordinates;

    public SubordinateAdapter(List<SubordinateBean.ListBean> subordinates) {
        this.subordinates = subordinates;
    }


    @Override
    public int getCount() {
        return subordinates.size();
    }

    @Override
    public Object getItem(int position) {
        return subordinates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public List<SubordinateBean.ListBean> getData() {
        return subordinates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // TextView cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_name, parent, false);
            holder = new ViewHolder();
            holder.companyTitle = convertView.findViewById(R.id.textview_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.companyTitle.setText(subordinates.get(position).getUnitname());
        return convertView;
    }

    static
    class ViewHolder {
        TextView companyTitle;
    }

}
