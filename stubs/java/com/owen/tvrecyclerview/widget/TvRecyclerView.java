// Stand-in for TvRecyclerView (com.owen), written for this project: only the members the app calls.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView (vertical list unless the layout names a layout manager) that reports item clicks to a
 * SimpleOnItemListener and asks for more data when scrolled to its end.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private SimpleOnItemListener itemListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean hasMore = true;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = getChildAdapterPosition(v);
                    if (itemListener != null && position != NO_POSITION) {
                        itemListener.onItemClick(TvRecyclerView.this, v, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean atEnd = !canScrollVertically(1) && !canScrollHorizontally(1);
                if ((dx > 0 || dy > 0) && atEnd && hasMore && !loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnItemListener(SimpleOnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** The requested page has arrived; the next scroll to the end may ask again. */
    public void finishLoadMore() {
        loadingMore = false;
    }

    /** There is nothing more to load; the listener is not asked again. */
    public void finishLoadMoreWithNoMore() {
        loadingMore = false;
        hasMore = false;
    }
}
