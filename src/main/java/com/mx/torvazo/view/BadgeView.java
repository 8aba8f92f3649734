/*
 * Shows a count or short text in a red, rounded, bold white label sized in dp. Built with a
 * target, the badge takes the target's place in its parent inside a new FrameLayout, sits in one
 * corner through FrameLayout gravity, and stays hidden until show().
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标: a small red rounded label. Built with a target view it is laid over that view's
 * corner (the target is wrapped in a FrameLayout at its old place) and starts hidden; from a
 * layout it is a plain view shown or hidden with setVisibility.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Read by applyPosition; any value other than the POSITION_ constants behaves like
	 * POSITION_TOP_RIGHT.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		if (target != null)
			attachTo(target);
	}

	private void init() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(dip(8));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth(dip(16));
		setPadding(dip(5), 0, dip(5), 0);
	}

	private void attachTo(View target) {
		setVisibility(View.GONE);
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		// A target with no ViewGroup parent is still wrapped, but the container then has no parent
		// of its own.
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// The target must leave its parent before the container can adopt it below, since a
			// view that has a parent can't be added elsewhere; the container takes its index and
			// layout params, so siblings keep their order and the target keeps its size.
			group.removeView(target);
			group.addView(container, index, params);
		}
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Runs after addView so the badge already holds FrameLayout params whose gravity can be
		// set.
		applyPosition();
	}

	/**
	 * One of the POSITION_ values; the default is POSITION_TOP_RIGHT.
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	private void applyPosition() {
		// A badge inflated under a parent that is not a FrameLayout, or not yet added, has other
		// params; a position change is then only stored.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams))
			return;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			break;
		default:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// Setting the params again requests a layout so the new gravity takes effect.
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dip(float value) {
		// Converts dp to pixels and truncates: 8dp at density 1.5 gives 12.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
