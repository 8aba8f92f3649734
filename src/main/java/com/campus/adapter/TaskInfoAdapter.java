/*
 * Renders TaskSelData choices in one of two layouts picked by the type given at construction. Type
 * 2 shows checkboxes, and types 0 and 3 show a name with a selection image. A checkbox click
 * writes the checked state back into the list item and then calls setSelCheck on the host
 * activity. For that reason the adapter must be built with a TaskInfoSetingActivity whenever
 * checkboxes can be clicked. checkAll works on the shared Constants.mListHanHuaDatas list rather
 * than this adapter's list, then redraws.
 */
package com.campus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.activity.TaskInfoSetingActivity;
import com.campus.conmon.Constants;
import com.campus.conmon.HanHuaData;
import com.campus.conmon.TaskSelData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class TaskInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<TaskSelData> mList;
    private int mType;
    Activity mContentActivity;

    public TaskInfoAdapter(Activity context,
                           ArrayList<TaskSelData> list, int type) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mType = type;
        mContentActivity = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so callers read items from the
     * list passed to the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Sets the flag on every entry of the global Constants list, then redraws; an empty list just
     * triggers the redraw.
     */
    public void checkAll(boolean isChecked) {
        for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
            HanHuaData item = Constants.mListHanHuaDatas.get(i);
            item.mIsCheck = isChecked;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only on inflation; because mType never changes, recycled views
            // always match it.
            if (mType == 2) {
                convertView = mInflater.inflate(R.layout.campus_task_broad_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.chanel_sel);
            } else {
                convertView = mInflater.inflate(R.layout.campus_task_type_item, null);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.task_type_name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.sel_image);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskSelData tSelData = (TaskSelData) mList.get(position);
        // Any type other than 0, 2 or 3 gets the text layout inflated but nothing bound to it.
        if (mType == 0 || mType == 3) {
            if (tSelData.getCheck()) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.content.setText(tSelData.getName());
        } else if (mType == 2) {
            if (tSelData.getCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setText(tSelData.getName());
            // A new listener on each bind keeps the stored position in step with the row the
            // recycled checkbox now shows.
            holder.checkBox.setOnClickListener(new OnClickEvent(position));
        }
        return convertView;
    }

    public class OnClickEvent implements View.OnClickListener {
        private int mPos;

        public OnClickEvent(int pos) {
            mPos = pos;
        }

        @Override
        public void onClick(View v) {
            // The cast holds because this listener is attached only to the checkbox; isChecked
            // already reflects the toggle when onClick runs.
            CheckBox checkBox = (CheckBox) v;
            TaskSelData taskSelData = mList.get(mPos);
            if (checkBox.isChecked()) {
                taskSelData.setCheck(true);
            } else {
                taskSelData.setCheck(false);
            }
            // The activity is notified after the item is updated, so it sees the new state.
            processAllsel();
        }

        private void processAllsel() {
            ((TaskInfoSetingActivity) mContentActivity).setSelCheck();
        }
    }

    public final class ViewHolder {
        public TextView content;
        public CheckBox checkBox;
        public ImageView imageView;
    }
}
