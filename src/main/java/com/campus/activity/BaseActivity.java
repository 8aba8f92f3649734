/*
 * Base screen that shares a lazily built wait dialog and the foreground tracking behind the
 * gesture lock. onStop checks whether any of the app's screens is still in front, and marks the
 * app as gone only when none is. The following onResume, on whichever screen extends this class,
 * resets the flag and calls UnlockGesturePasswordActivity.lockIfNeeded.
 */
package com.campus.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.campus.pattern.UnlockGesturePasswordActivity;

import java.util.List;

/**
 * 界面基类: a wait dialog (showProgress/hideProgress) and the gesture lock. When the app goes to
 * the background from this screen, onStop clears isActive (and UnlockGesturePasswordActivity
 * .isOnScreen); the next onResume then asks for the gesture if the lock is on.
 */
public class BaseActivity extends Activity {

	/**
	 * false after the app left the foreground from this screen; a subclass may set it before
	 * super.onResume() (ChatActivity does).
	 */
	protected boolean isActive = true;

	/**
	 * Built on the first showProgress and set back to null by hideProgress, so each wait after a
	 * hide gets a new dialog.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * 显示等待框; a second call only changes the texts.
	 */
	public void showProgress(String title, String msg) {
		// Any exception from building or showing the dialog is printed and dropped, so a caller
		// never fails here.
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setIndeterminate(true);
				// Not cancelable, so the back key cannot close it; only hideProgress or onDestroy
				// does.
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(msg);
			// Showing a dialog on a screen that is finishing is avoided.
			if (!mProgressDialog.isShowing() && !isFinishing())
				mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭等待框
	 */
	public void hideProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset even when dismiss threw, so the next showProgress starts from scratch.
		mProgressDialog = null;
	}

	/**
	 * Returns a plain View, as the platform did when these screens were written, so that a
	 * lookup passed straight to an overloaded method (PopupWindow.showAtLocation) is not
	 * ambiguous.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isActive is false only after an onStop that found the app in the background, so an
		// ordinary first resume never asks for the gesture.
		if (!isActive) {
			// back from the background
			isActive = true;
			UnlockGesturePasswordActivity.lockIfNeeded(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when this app opens another of its own screens; the flags are cleared
		// only when none of the app's screens is in front.
		if (!isAppOnForeground(this)) {
			isActive = false;
			UnlockGesturePasswordActivity.isOnScreen = false;
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed while this screen's window still exists.
		hideProgress();
		super.onDestroy();
	}

	/**
	 * 程序是否在前台: true while one of this app's screens is shown.
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return false;
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return false;
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only a process whose name equals the package name counts, so a separately named
			// process of the app does not make it foreground.
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
