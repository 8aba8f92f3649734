package com.mx.torvazo.hb.widgets.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a list: the drawable (from setDrawable) is drawn under every row except the last one
 * and the rows that the subclass's hasDivider leaves out. Same shape as DividerItemDecoration.
 */
public abstract class RowDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    /** Whether the row at position, which is not the last row, gets a divider under it. */
    protected abstract boolean hasDivider(RecyclerView.Adapter<?> adapter, int position);

    private boolean drawsUnder(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (divider == null || adapter == null || position == RecyclerView.NO_POSITION
                || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return hasDivider(adapter, position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (drawsUnder(view, parent)) {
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
            if (!drawsUnder(child, parent)) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
