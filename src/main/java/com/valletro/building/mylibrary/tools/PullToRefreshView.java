/*
 * Detects a vertical drag that starts where the content cannot scroll any further, takes over the
 * gesture and grows the header or footer to half the finger's travel. Releasing past loadHeight
 * keeps that panel open at loadHeight, sets its refreshing flag and calls the matching listener.
 * While either flag is set, no new pull starts. The host ends that state with finishRefresh or
 * finishLoadMore, which collapse the panel to zero height.
 */
package com.valletro.building.mylibrary.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载控件: a vertical layout around one content view (its child between the header
 * and footer it adds). Pulled down while the content is at its top it calls the
 * HeaderRefreshListener, pulled up while the content is at its end it calls the
 * FooterRefreshListener; finishRefresh() and finishLoadMore() close the header and footer.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int NONE = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;

    private final TextView header;
    private final TextView footer;
    /**
     * Both the trigger height and the resting height of an open panel: 50 dp in pixels, for
     * example 100 px at density 2.
     */
    private final int loadHeight;
    private final int touchSlop;
    private HeaderRefreshListener headerRefreshListener;
    private FooterRefreshListener footerRefreshListener;
    private int pulling = NONE;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header is added at index 0 with zero height, so it sits above the inflated children
        // and takes no space until pulled.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so that it lands after the XML children, at the bottom.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    /** 刷新完成 */
    public void finishRefresh() {
        headerRefreshing = false;
        setHeight(header, 0);
    }

    /** 加载完成 */
    public void finishLoadMore() {
        footerRefreshing = false;
        setHeight(footer, 0);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is neither panel is the content whose scroll position decides
            // the pull.
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getContent();
        // During a refresh or load, every touch goes to the children.
        if (content == null || headerRefreshing || footerRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // canScrollVertically(-1) returning false means the content is at its top; the
                // drag must also exceed the touch slop, so small jitters still scroll the content.
                if (dy > touchSlop && headerRefreshListener != null && !content.canScrollVertically(-1)) {
                    pulling = HEADER;
                    return true;
                }
                if (dy < -touchSlop && footerRefreshListener != null && !content.canScrollVertically(1)) {
                    pulling = FOOTER;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == NONE) {
            return super.onTouchEvent(event);
        }
        // Half the distance from the down point acts as pull resistance. Example: a 240 px drag
        // gives 120 px, which with a loadHeight of 100 px shows the release text.
        int height = (int) Math.abs((event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == HEADER) {
                    header.setText(height >= loadHeight ? "松开后刷新" : "下拉刷新");
                    setHeight(header, height);
                } else {
                    footer.setText(height >= loadHeight ? "松开后加载" : "上拉加载更多");
                    setHeight(footer, height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL never starts a refresh, even past the trigger height; it only collapses
                // the panel.
                boolean release = height >= loadHeight && event.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling == HEADER) {
                    if (release) {
                        headerRefreshing = true;
                        header.setText("正在刷新...");
                        setHeight(header, loadHeight);
                        // The listener is non-null here because HEADER is set only when a listener
                        // was present at intercept time.
                        headerRefreshListener.onHeaderRefresh(this);
                    } else {
                        finishRefresh();
                    }
                } else {
                    if (release) {
                        footerRefreshing = true;
                        footer.setText("正在加载...");
                        setHeight(footer, loadHeight);
                        footerRefreshListener.onFooterRefresh(this);
                    } else {
                        finishLoadMore();
                    }
                }
                pulling = NONE;
                return true;
        }
        return true;
    }

    private static void setHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Returns quietly when the view has no layout params yet, such as the footer before
        // onFinishInflate adds it.
        if (params == null) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
