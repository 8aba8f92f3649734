// Stand-in for TvRecyclerView's adapter helpers (com.owen.adapter), written for this project: only the members the app calls.
package com.owen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** An adapter over a list of items, each bound into a row inflated from getItemLayoutId. */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    private final Context context;
    private final List<T> datas = new ArrayList<>();

    public CommonRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void onBindItemHolder(CommonRecyclerViewHolder holder, T item, int position);

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Adds the items after the current ones. */
    public void appendDatas(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = datas.size();
        datas.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonRecyclerViewHolder(
                LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        onBindItemHolder(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
