/*
 * Turns a SeekBar upright by swapping width and height for measuring and sizing, rotating the
 * canvas to draw, and mapping the vertical touch position to progress itself.
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar: drawn rotated by -90 degrees, bottom = 0 and top = max.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swapped so the parent lays its track out along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After rotating, shifting by the height puts the horizontal bar's start at the bottom
		// edge.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/**
	 * Sets the progress and moves the thumb; the listener gets onProgressChanged.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Passing the current size again makes the parent recompute the thumb's place for the new
		// progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			if (height <= 0)
				return true;
			float y = event.getY() - getPaddingTop();
			// Top maps to max and bottom to 0: max 100, height 200 and y 50 give 100 - 25 = 75;
			// touches beyond the track are clamped.
			int progress = getMax() - (int) (getMax() * y / height);
			progress = Math.max(0, Math.min(getMax(), progress));
			if (progress != getProgress())
				setProgress(progress);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
