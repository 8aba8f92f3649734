package com.mx.torvazo.hb.widgets.divider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of the home article feed: the drawable is drawn under every row except the last one,
 * the banner (view type 0) and the category strip (view type 10), which carry their own spacing.
 */
public class HomeItemDecoration extends RowDividerDecoration {

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATEGORY = 10;

    public HomeItemDecoration(Context context) {
        // The drawable comes from setDrawable.
    }

    @Override
    protected boolean hasDivider(RecyclerView.Adapter<?> adapter, int position) {
        int type = adapter.getItemViewType(position);
        return type != TYPE_BANNER && type != TYPE_CATEGORY;
    }
}
