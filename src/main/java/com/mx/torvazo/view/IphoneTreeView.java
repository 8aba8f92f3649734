/*
 * Pins a header row for the current group over the top of an expandable list. The header view is
 * never added as a child: it is measured and laid out with the list, drawn last in dispatchDraw,
 * and reconfigured on every layout and scroll by asking the adapter, which must implement
 * IphoneTreeHeaderAdapter, for the state of the first visible row's group. Touches that land on
 * the visible header are consumed here, and a tap toggles that group and reports it to the
 * adapter.
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停的ExpandableListView: the view given to setHeaderView is drawn over the top of the
 * list for the group of the first visible row, as the adapter (an IphoneTreeHeaderAdapter)
 * decides, and is pushed up by the next group. Tapping it collapses or expands that group.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface IphoneTreeHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * 0 = no header, 1 = header at the top, 2 = header pushed up by the next group;
		 * childPosition is -1 for the group row.
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/**
		 * alpha is 255 unless the header is being pushed up, when it shrinks with the part still
		 * visible.
		 */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * status is 0 after the group collapses and 1 after it expands.
		 */
		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	/**
	 * Null when the adapter doesn't implement the interface, which keeps the header hidden.
	 */
	private IphoneTreeHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	/**
	 * Set by a down on the header; while set, the moves and the up are consumed instead of
	 * reaching the list.
	 */
	private boolean mDownOnHeader;

	public IphoneTreeView(Context context) {
		super(context);
		// The list is its own scroll listener so onScroll can re-pin the header on every scroll.
		super.setOnScrollListener(this);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (view != null)
			setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs though never added, so its size is known for
			// layout and touch tests.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so it covers them.
		if (mHeaderVisible)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}

	private void configureHeaderView() {
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
				|| getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		if (group < 0) {
			mHeaderVisible = false;
			return;
		}
		switch (mAdapter.getTreeHeaderState(group, child)) {
		case IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureTreeHeader(mHeaderView, group, child, MAX_ALPHA);
			if (mHeaderView.getTop() != 0)
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			mHeaderVisible = true;
			break;
		case IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// Example: header 60 high and first row bottom at 45 give y = -15 and alpha 255 * 45 /
			// 60 = 191; Math.max guards against a header of zero height.
			int bottom = getChildAt(0).getBottom();
			int y = 0;
			int alpha = MAX_ALPHA;
			if (bottom < mHeaderHeight) {
				y = bottom - mHeaderHeight;
				alpha = MAX_ALPHA * (mHeaderHeight + y) / Math.max(1, mHeaderHeight);
			}
			mAdapter.configureTreeHeader(mHeaderView, group, child, alpha);
			// Relaying out only when the offset changes avoids a layout on every scroll frame.
			if (mHeaderView.getTop() != y)
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			boolean onHeader = ev.getX() <= mHeaderWidth && ev.getY() <= mHeaderView.getBottom();
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (onHeader) {
					mDownOnHeader = true;
					// Consuming the down keeps the list from starting a row press or scroll under
					// the header.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownOnHeader)
					return true;
				break;
			case MotionEvent.ACTION_UP:
				if (mDownOnHeader) {
					mDownOnHeader = false;
					// A release outside the header ends the gesture without a click.
					if (onHeader)
						headerClicked();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mDownOnHeader = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void headerClicked() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0 || mAdapter == null)
			return;
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			mAdapter.onHeadViewClick(group, 0);
		} else {
			expandGroup(group);
			mAdapter.onHeadViewClick(group, 1);
		}
		// Selects the toggled group so the list moves to its row.
		setSelectedGroup(group);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
	}
}
