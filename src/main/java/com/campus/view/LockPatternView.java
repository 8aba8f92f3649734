/*
 * Turns a touch drag over a 3x3 grid into an ordered list of Cells and paints it. onTouchEvent
 * hit-tests each position with hitCell, and addCell appends hits, plus any skipped middle dot, to
 * mPattern while mChosen marks them; onDraw paints lines and dots from those two. The listener
 * hears start, clear, each added cell and the finished pattern on finger up. The caller may then
 * set Wrong mode or call clearPattern, and the next touch-down starts over. All geometry comes
 * from cellSize, so positions follow the current view size.
 */
package com.campus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格: the user draws a pattern through the 3x3 dots. The drawn dots and lines show in
 * blue, or red when the pattern was wrong (setDisplayMode). A dot passed over between two chosen
 * dots is taken too.
 */
public class LockPatternView extends View {

	/** one dot of the grid */
	public static final class Cell {
		public final int row;
		public final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * One shared instance per position, so Cell.of always returns the same object for a row
		 * and column; indexes outside 0..2 throw.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++)
				for (int c = 0; c < 3; c++)
					CELLS[r][c] = new Cell(r, c);
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		/** 0..8, row by row */
		public int index() {
			return row * 3 + column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Cell> mPattern = new ArrayList<Cell>();
	/**
	 * Mirrors membership of mPattern for direct lookup; clearPattern resets both together.
	 */
	private final boolean[][] mChosen = new boolean[3][3];
	private OnPatternListener mListener;
	private DisplayMode mMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	/**
	 * True from touch-down until up or cancel; onDraw uses it to draw the line from the last dot
	 * to the finger.
	 */
	private boolean mInProgress;
	private float mTouchX, mTouchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(2 * density);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(4 * density);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		mMode = mode;
		invalidate();
	}

	/**
	 * Also returns the mode to Correct, so a red wrong pattern turns blue when cleared.
	 */
	public void clearPattern() {
		mPattern.clear();
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				mChosen[r][c] = false;
		mMode = DisplayMode.Correct;
		mInProgress = false;
		invalidate();
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	/**
	 * A copy, so listeners cannot change the view's own list.
	 */
	public List<Cell> getPattern() {
		return new ArrayList<Cell>(mPattern);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// square, as large as allowed
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A height size of 0 falls back to the width, e.g. width 900 and height 0 give a 900x900
		// view.
		int size = Math.min(width, height == 0 ? width : height);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellSize() * (row + 0.5f);
	}

	/** the dot under x,y, or null */
	private Cell hitCell(float x, float y) {
		float size = cellSize();
		// With a 300px cell the hit circle has radius 105, leaving a 90px gap between neighbouring
		// dots where nothing is taken.
		float radius = size * 0.35f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c);
				float dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius)
					return Cell.of(r, c);
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!mPattern.isEmpty()) {
			// a dot jumped over on a straight line is taken as well
			Cell last = mPattern.get(mPattern.size() - 1);
			int dr = cell.row - last.row;
			int dc = cell.column - last.column;
			// Only moves of 0 or 2 on each axis have a dot between: (0,0) to (0,2) takes (0,1),
			// and (0,0) to (2,2) takes (1,1); (0,0) to (1,2) takes none.
			if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
				Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
				// A middle dot chosen earlier is not added a second time.
				if (!mChosen[middle.row][middle.column]) {
					mChosen[middle.row][middle.column] = true;
					mPattern.add(middle);
				}
			}
		}
		mChosen[cell.row][cell.column] = true;
		mPattern.add(cell);
		// One callback per touched dot, with the middle dot already in the list.
		if (mListener != null)
			mListener.onPatternCellAdded(getPattern());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the event go to other views while input is off.
		if (!mInputEnabled || !isEnabled())
			return false;
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch wipes the previous pattern, including a Wrong display.
			clearPattern();
			if (mListener != null)
				mListener.onPatternCleared();
			Cell first = hitCell(mTouchX, mTouchY);
			// The drawing counts as started even when the first touch misses every dot.
			mInProgress = true;
			if (mListener != null)
				mListener.onPatternStart();
			if (first != null)
				addCell(first);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			Cell cell = hitCell(mTouchX, mTouchY);
			// Dots already chosen are ignored, so a pattern never repeats a dot.
			if (cell != null && !mChosen[cell.row][cell.column]) {
				if (!mInProgress) {
					mInProgress = true;
					if (mListener != null)
						mListener.onPatternStart();
				}
				addCell(cell);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			mInProgress = false;
			invalidate();
			// Nothing is reported when no dot was touched; the pattern stays on screen until the
			// next touch-down or clearPattern.
			if (!mPattern.isEmpty() && mListener != null)
				mListener.onPatternDetected(getPattern());
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is dropped without onPatternDetected.
			clearPattern();
			if (mListener != null)
				mListener.onPatternCleared();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = mMode == DisplayMode.Wrong ? Color.rgb(0xe5, 0x39, 0x35) : Color.rgb(0x1e, 0x88, 0xe5);
		float size = cellSize();
		float ringRadius = size * 0.3f;
		float dotRadius = size * 0.1f;

		// lines through the chosen dots, and on to the finger while drawing
		mLinePaint.setColor(color);
		// An alpha of 160 out of 255 keeps the lines translucent.
		mLinePaint.setAlpha(160);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mLinePaint);
		}
		if (mInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), mTouchX, mTouchY, mLinePaint);
		}

		// Dots are painted after the lines so they sit on top of them.
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				boolean chosen = mChosen[r][c];
				mRingPaint.setColor(chosen ? color : Color.GRAY);
				mDotPaint.setColor(chosen ? color : Color.GRAY);
				canvas.drawCircle(centerX(c), centerY(r), ringRadius, mRingPaint);
				canvas.drawCircle(centerX(c), centerY(r), dotRadius, mDotPaint);
			}
		}
	}
}
