/*
 * List-screen twin of BaseActivity's foreground tracking, with no wait dialog: onStop clears
 * isActive when the app is no longer in front, and onResume then asks
 * UnlockGesturePasswordActivity for the gesture.
 */
package com.campus.activity;

import android.app.ListActivity;

import com.campus.pattern.UnlockGesturePasswordActivity;

/**
 * 列表界面基类: a ListActivity that keeps the same foreground state as BaseActivity, so the
 * gesture lock is asked for when the app comes back to the front on a list screen.
 */
public class BaseListActivity extends ListActivity {

	/**
	 * false after the app left the foreground from this screen.
	 */
	protected boolean isActive = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (!isActive) {
			// back from the background
			isActive = true;
			UnlockGesturePasswordActivity.lockIfNeeded(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses the same foreground check as BaseActivity, so both kinds of screen agree on when
		// the app left.
		if (!BaseActivity.isAppOnForeground(this)) {
			isActive = false;
			UnlockGesturePasswordActivity.isOnScreen = false;
		}
	}
}
