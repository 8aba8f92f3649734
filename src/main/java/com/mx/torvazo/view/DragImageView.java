/*
 * Shows a drawable through an image matrix that is first fitted to an area, the view size capped
 * by any screen width or height given, and then changed by touch. fitImage resets the matrix to
 * the fitted scale and centre whenever the drawable or area changes, and again on layout until it
 * succeeds. Each gesture copies the matrix at finger down; every move rebuilds it from that copy,
 * applies the drag or the clamped zoom, and keepInside shifts it back into place.
 */
package com.mx.torvazo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动和缩放的ImageView: the picture is fitted into the screen area given by setScreen_W and
 * setScreen_H (the view size until they are set), can be zoomed with two fingers from 1x to 4x
 * and dragged while it is larger than that area.
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private int screen_W;
	private int screen_H;

	/**
	 * matrix is what is shown; savedMatrix is its copy at the start of a drag or pinch, so moves
	 * apply total offsets rather than increments.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private float fitScale = 1f;
	/**
	 * Stays false until a fit is actually applied; fitImage returns early while the view has no
	 * size, so onLayout retries.
	 */
	private boolean fitted = false;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private float startX, startY;
	private float startDistance;
	private float midX, midY;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** The screen showing the picture. */
	public void setmActivity(Activity activity) {
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		// Changing the area refits the picture and drops any zoom or drag.
		fitted = false;
		fitImage();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitted = false;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitted = false;
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!fitted)
			fitImage();
	}

	private int areaWidth() {
		// A screen size of zero or less means the whole view; otherwise the smaller of the two is
		// used.
		return screen_W > 0 ? Math.min(screen_W, getWidth()) : getWidth();
	}

	private int areaHeight() {
		return screen_H > 0 ? Math.min(screen_H, getHeight()) : getHeight();
	}

	/** Scales the picture to fit the area and centres it. */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = areaWidth();
		int h = areaHeight();
		if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// Example: area 1080x1920 and a 540x540 picture give min(2, 3.56) = 2, a 1080x1080 image
		// placed 420 pixels down.
		fitScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2,
				(h - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
		fitted = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null)
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers closer than 10 pixels don't start a zoom, which also keeps the later
			// division by startDistance away from tiny values.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
				keepInside();
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float dist = distance(event);
				if (dist > 10f) {
					matrix.set(savedMatrix);
					float scale = dist / startDistance;
					float current = currentScale(savedMatrix);
					// The resulting scale is clamped, not the factor: fitScale 0.5, current 1.5
					// and a pinch factor of 2 give target min(2, 3) = 2, so scale becomes 2 / 1.5.
					float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, current * scale));
					scale = target / current;
					matrix.postScale(scale, scale, midX, midY);
					keepInside();
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting either finger ends the gesture; the remaining finger doesn't drag until a
			// new ACTION_DOWN.
			mode = NONE;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return 0;
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private static float currentScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		// Only scale and translation are ever applied, so the X scale is the picture's scale.
		return values[Matrix.MSCALE_X];
	}

	/** A picture smaller than the area stays centred on that axis; a larger one keeps its edges out. */
	private void keepInside() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		int w = areaWidth();
		int h = areaHeight();
		float dx = 0, dy = 0;
		// Example on width: area 1000 and a picture 800 wide at left 50 moves by 50 to left 100; a
		// picture 2000 wide at left 30 moves by -30 so its left edge meets the area's.
		if (rect.width() <= w)
			dx = (w - rect.width()) / 2 - rect.left;
		else if (rect.left > 0)
			dx = -rect.left;
		else if (rect.right < w)
			dx = w - rect.right;
		if (rect.height() <= h)
			dy = (h - rect.height()) / 2 - rect.top;
		else if (rect.top > 0)
			dy = -rect.top;
		else if (rect.bottom < h)
			dy = h - rect.bottom;
		matrix.postTranslate(dx, dy);
	}
}
