/*
 * Binds each history search string to the text view of one item_search_history row, starting from
 * an empty list that the owning screen fills later.
 */
package com.mx.torvazo.hb.ui.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HistoryAdapter() {
        super(R.layout.item_search_history, new ArrayList<String>());
    }

    @Override
    protected void convert(BaseViewHolder holder, String str) {
        holder.setText(R.id.textview_histoty_item, str);
    }
}
