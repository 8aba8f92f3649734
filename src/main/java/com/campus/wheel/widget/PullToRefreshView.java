/*
 * Adapts RTPullListView to the campus listener names. setOnHeaderRefreshListener wraps the
 * listener so it receives this view, onHeaderRefreshComplete passes the text and closes the header
 * in one call, and dispatchTouchEvent tells the touch listener of each finger-down before the
 * event goes on.
 */
package com.campus.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mx.torvazo.view.RTPullListView;

/**
 * 下拉刷新控件 of the campus screens: the pull-down container RTPullListView with the campus
 * listener names, the "last updated" text given to onHeaderRefreshComplete, and a listener told
 * of every touch on it.
 */
public class PullToRefreshView extends RTPullListView {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnTouchRefreshListener {
		public void onTouch();
	}

	private OnTouchRefreshListener mOnTouchRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		// A null listener clears the refresh listener rather than wrapping null.
		setRefreshListener(listener == null ? null : new RTPullListView.RefreshListener() {
			@Override
			public void onRefresh(RTPullListView view) {
				listener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnTouchRefreshListener(OnTouchRefreshListener listener) {
		mOnTouchRefreshListener = listener;
	}

	/**
	 * 刷新完成: closes the header; lastUpdated is shown in it on the next pull.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		finishRefresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first finger-down of a gesture reaches the listener, before super, so it runs
		// whichever child then handles the touch.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mOnTouchRefreshListener != null)
			mOnTouchRefreshListener.onTouch();
		return super.dispatchTouchEvent(ev);
	}
}
