package com.mx.torvazo.hb.widgets.divider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Divider of the sectioned lists (example, lecture, beauty, category): the drawable is drawn
 * under every row except the last one and the rows just before a section header, so that each
 * section is set apart by its header alone.
 */
public class ExampleItemDecoration extends RowDividerDecoration {

    public ExampleItemDecoration(Context context) {
        // The drawable comes from setDrawable.
    }

    @Override
    protected boolean hasDivider(RecyclerView.Adapter<?> adapter, int position) {
        return adapter.getItemViewType(position + 1) != SectionEntity.HEADER_TYPE;
    }
}
