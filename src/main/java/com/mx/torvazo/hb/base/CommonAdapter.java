/*
 * Adapts a list to a ListView or GridView. getView takes a cell holder from ViewHolder and passes
 * it, together with the row's item, to convert.
 */
package com.mx.torvazo.hb.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter for ListView/GridView over a list of T with one cell layout; subclasses bind a
 * cell in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        // A null list becomes an empty one. A given list is kept by reference, so changes the
        // caller makes to it show after notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<>() : datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Replaces the data with the given list and redraws.
     */
    public void refresh(List<T> datas) {
        // Swaps the reference rather than the contents, so the old list is left as it was.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
