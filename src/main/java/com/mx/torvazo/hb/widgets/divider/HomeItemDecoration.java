package com.mx.torvazo.hb.widgets.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of the home article feed: the drawable is drawn under every row except the last one,
 * the banner (view type 0) and the category strip (view type 10), which carry their own spacing.
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATEGORY = 10;

    private Drawable divider;

    public HomeItemDecoration(Context context) {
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
        int type = adapter.getItemViewType(position);
        return type != TYPE_BANNER && type != TYPE_CATEGORY;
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
