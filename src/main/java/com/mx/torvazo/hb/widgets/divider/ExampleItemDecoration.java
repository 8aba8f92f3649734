package com.mx.torvazo.hb.widgets.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Divider of the sectioned lists (example, lecture, beauty, category): the drawable is drawn
 * under every row except the last one and the rows just before a section header, so that each
 * section is set apart by its header alone.
 */
public class ExampleItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ExampleItemDecoration(Context context) {
        // Same shape as DividerItemDecoration; the drawable comes from setDrawable.
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (divider == null || adapter == null || position == RecyclerView.NO_POSITION
                || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return adapter.getItemViewType(position + 1) != SectionEntity.HEADER_TYPE;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
