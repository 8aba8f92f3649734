/*
 * Keeps a current index and a pixel offset and draws the rows around the index shifted by that
 * offset. A drag feeds pixel deltas to doScroll, which folds whole rows into currentItem and tells
 * the changing listeners. On release either a fling or justify starts the Scroller, which
 * computeScroll reads frame by frame into further doScroll calls. When the scroller ends, justify
 * snaps to the nearest row, and finishScrolling tells the scroll listeners once the offset is
 * zero.
 */
package com.campus.wheel.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number wheel: shows VISIBLE_ITEMS rows of its adapter with the current item in the
 * middle row (and the label beside it), scrolls by drag and fling, and settles on an item.
 * A cyclic wheel wraps around from the last item to the first.
 * <p>
 * Text size and row height come from the prefs file "WhellView" (keys "W_K" and "W_W_K", in
 * pixels) that DlgActivity writes before it builds the date popup; without them they follow the
 * screen density.
 */
public class WheelView extends View {

	/**
	 * Sets both the rows drawn and the measured height, itemHeight times 5.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	private static final int VALUE_TEXT_COLOR = 0xF0000000;
	private static final int LABEL_OFFSET = 8;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean isCyclic = false;

	private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * For example 18sp at density 3 gives 54px text and a 72px row, so the wheel is 360px tall
	 * plus padding.
	 */
	private int itemHeight;

	/** Pixels the rows are shifted from their rest place; positive means moved down. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isFlinging;
	/** Set by doScroll when a non-cyclic wheel ran into its first or last item. */
	private boolean hitEdge;
	private float lastTouchY;
	/**
	 * The scroller position already applied; each scroller run starts at 0, so this is reset with
	 * it.
	 */
	private int lastScrollY;
	private Scroller scroller;
	/**
	 * Non-null from the first event of a gesture until up or cancel; computeScroll uses that to
	 * keep out while the finger drives the rows.
	 */
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SharedPreferences prefs = context.getSharedPreferences("WhellView", Context.MODE_PRIVATE);
		int textSize = prefs.getInt("W_K", 0);
		// A missing or non-positive value falls back to 18sp.
		if (textSize <= 0) {
			textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
					context.getResources().getDisplayMetrics());
		}
		itemHeight = prefs.getInt("W_W_K", 0);
		if (itemHeight <= 0) {
			itemHeight = textSize * 4 / 3;
		}
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Sets the items; the current index is kept (call setCurrentItem to bring it into range). */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any shift left from the old items so the rows start aligned.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** Interpolator of the settling animation after a drag. */
	public void setInterpolator(Interpolator interpolator) {
		// The fresh scroller starts finished, so a pending computeScroll goes straight to justify.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index, clamped to the adapter's range, and tells the changing listeners when the
	 * index changes.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Clamped, never wrapped, even on a cyclic wheel: with 31 items 40 becomes 30 and -3
		// becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	/** Text of the item at index (without the label), or null when there is none. */
	public String getTextItem(int index) {
		if (adapter == null || itemsCount() == 0) {
			return null;
		}
		if (isCyclic) {
			// With 12 items, -1 reads item 11 and 13 reads item 1.
			index = wrap(index);
		}
		return adapter.getItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int wrap(int index) {
		int count = itemsCount();
		// The count must be positive, since % by zero throws; Java's % keeps the sign, so -1 % 12
		// is -1, and adding count gives 11.
		index %= count;
		return index < 0 ? index + count : index;
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// A copy, so a listener may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		float textWidth = itemsPaint.measureText("0") * maxLength;
		float labelWidth = label == null ? 0 : valuePaint.measureText(label) + LABEL_OFFSET;
		// The label is counted on both sides to keep the number centred: 4 digits of 30px and a
		// 50px label give ceil(120 + 2*58) + 16 = 252 plus padding.
		int width = (int) Math.ceil(textWidth + 2 * labelWidth) + getPaddingLeft() + getPaddingRight() + 2 * LABEL_OFFSET;
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics fm = itemsPaint.getFontMetrics();
		// Moves the baseline so the text is centred on y rather than sitting on it.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;

		// The two lines mark the edges of the middle row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}

		// half is 3, one row beyond each visible edge, so a row shifted in by the offset is
		// already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = wrap(index);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// During a scroll the bold row is whichever is within half a row of the centre, which
			// may be a neighbour of currentItem.
			boolean isValue = Math.abs(y - centerY) < itemHeight / 2f;
			if (isValue) {
				// Reset for each value because the label below leaves the paint left-aligned.
				valuePaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, centerX, y + baselineShift, valuePaint);
			} else {
				canvas.drawText(text, centerX, y + baselineShift, itemsPaint);
			}
		}

		if (label != null) {
			float textHalf = itemsPaint.measureText("0") * Math.max(1, adapter.getMaximumLength()) / 2f;
			valuePaint.setTextAlign(Paint.Align.LEFT);
			// The label sits on the middle row and does not scroll with the items.
			canvas.drawText(label, centerX + textHalf + LABEL_OFFSET, centerY + baselineShift, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any fling or settle where it is, so the drag continues from the current
			// offset.
			scroller.forceFinished(true);
			isFlinging = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			// lastTouchY moves only when at least a whole pixel was applied, so sub-pixel moves
			// add up instead of being lost.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				doScroll(delta);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit minFlingVelocity uses.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			// Cleared here so computeScroll knows the finger is up.
			velocityTracker = null;
			// A tap or a slow release settles instead; a tap with no offset goes through justify
			// straight to finishScrolling.
			if (isScrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				isFlinging = true;
				int limit = 0x7FFFFFFF;
				// Integer.MAX_VALUE bounds keep the scroller from stopping on its own limits; a
				// non-cyclic wheel is stopped through hitEdge.
				scroller.fling(0, 0, 0, velocity, 0, 0, -limit, limit);
				postInvalidateOnAnimation();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!isScrollingPerformed || velocityTracker != null) {
			// Nothing to animate, or the finger is still down and drives the rows itself.
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling that hits an end of a non-cyclic wheel stops there and springs back.
			if (isFlinging && hitEdge) {
				scroller.forceFinished(true);
				justify();
				return;
			}
			postInvalidateOnAnimation();
		} else {
			// When the animation ends, justify either finishes or, if rows are still off by a
			// shift, starts one more settle.
			justify();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Shifts the rows by delta pixels, moving the current item by whole rows as they pass. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Truncates toward zero: with 60px rows, offset 130 and current item 5 give steps 2, item
		// 3 and offset 10; dragging down moves to lower indexes.
		int steps = scrollingOffset / itemHeight;
		int count = itemsCount();
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = wrap(pos);
		} else if (pos < 0) {
			// E.g. item 1, offset 200, 60px rows: steps 3 would give -2, so steps becomes 1, item
			// 0, offset 140, then clamped to 30 with hitEdge set.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		hitEdge = false;
		if (!isCyclic) {
			// No rows beyond the ends: let the wheel stretch at most half a row there.
			if (pos == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
				hitEdge = true;
			} else if (pos == count - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
				hitEdge = true;
			}
		}
		changeCurrentItem(pos);
		invalidate();
	}

	/** Settles on the nearest row, or ends the scroll when already there. */
	private void justify() {
		isFlinging = false;
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		// Returns to offset 0 by default; past half a row, and with a row to move to, it goes on
		// to that row: with 60px rows, offset 40 travels 20 more and doScroll then moves one item
		// up with offset 0.
		int distance = -scrollingOffset;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			boolean canMove = isCyclic
					|| (scrollingOffset > 0 ? currentItem > 0 : currentItem < itemsCount() - 1);
			if (canMove) {
				distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
			}
		}
		// computeScroll animates only while this is true, so it is set even when no drag started
		// the scroll.
		isScrollingPerformed = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		postInvalidateOnAnimation();
	}

	private void finishScrolling() {
		// Listeners hear the end once per scroll; a tap with nothing to settle only redraws.
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
