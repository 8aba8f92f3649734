/*
 * Adds a pull-down header above one content view and drives it with a small state machine over
 * touches. Interception starts a pull only when the finger has moved down past the touch slop
 * while the content can't scroll further up; onTouchEvent then grows the header, switches between
 * pull and release, and on lift either starts a refresh or collapses. During a refresh every touch
 * goes to normal handling until finishRefresh resets the state.
 */
package com.mx.torvazo.view;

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
 * 下拉刷新容器: a vertical layout whose content (its first child after the header it adds
 * itself) can be pulled down while the content is scrolled to its top. Pulled past the header
 * height and released, it shows "正在刷新..." and calls the RefreshListener; finishRefresh()
 * closes the header again.
 */
public class RTPullListView extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(RTPullListView view);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private RefreshListener mRefreshListener;
	private final TextView mHeader;
	/**
	 * 50dp in pixels; the header must be stretched to this height before a release starts a
	 * refresh.
	 */
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private int mState = STATE_IDLE;
	private float mDownY;
	private CharSequence mLastUpdated;

	public RTPullListView(Context context) {
		this(context, null);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// Added at index 0 with zero height before any layout children are inflated, so the
		// content always ends up at index 1.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * A second header line shown while pulling, e.g. the time of the last refresh; null for none.
	 */
	protected void setLastUpdated(CharSequence lastUpdated) {
		mLastUpdated = lastUpdated;
	}

	/**
	 * 刷新完成: hides the header.
	 */
	public void finishRefresh() {
		mState = STATE_IDLE;
		setHeaderHeight(0);
	}

	private View getContent() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean contentAtTop() {
		View content = getContent();
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING || getContent() == null)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The pull begins only past the touch slop, so taps and small moves still reach the
			// content.
			if (event.getY() - mDownY > mTouchSlop && contentAtTop()) {
				mState = STATE_PULL;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING || getContent() == null)
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			// Claiming the down lets a gesture that starts on this layout itself be pulled too.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header grows at half the finger distance from the down point: at density 2 the
			// 100-pixel header needs a 200-pixel drag.
			int height = (int) Math.max(0, (event.getY() - mDownY) / 2);
			mState = height >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
			setHeaderText(mState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == STATE_RELEASE) {
				mState = STATE_REFRESHING;
				setHeaderText("正在刷新...");
				setHeaderHeight(mHeaderHeight);
				if (mRefreshListener != null)
					mRefreshListener.onRefresh(this);
			} else {
				// A release short of the threshold closes the header; a cancel past it still
				// refreshes.
				finishRefresh();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setHeaderText(String text) {
		mHeader.setText(mLastUpdated == null ? text : text + "\n" + mLastUpdated);
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
		params.height = height;
		mHeader.setLayoutParams(params);
	}
}
