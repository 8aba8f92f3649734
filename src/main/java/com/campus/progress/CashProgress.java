/*
 * Wraps one ProgressDialog that the first showProgress builds and later calls reuse, until
 * chanelProgress dismisses it and drops the reference. Both methods catch exceptions, so a failed
 * show or dismiss only prints a trace.
 */
package com.campus.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待提示框
 */
public class CashProgress {

	private Context mContext;
	private ProgressDialog mDialog;

	public CashProgress(Context context) {
		mContext = context;
	}

	/**
	 * 显示进度框 with the message; a second call only changes the message.
	 */
	public void showProgress(String msg) {
		try {
			if (mDialog == null) {
				mDialog = new ProgressDialog(mContext);
				mDialog.setIndeterminate(true);
				mDialog.setCanceledOnTouchOutside(false);
			}
			mDialog.setMessage(msg);
			if (!mDialog.isShowing())
				mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭进度框
	 */
	public void chanelProgress() {
		try {
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when dismiss failed, so the next showProgress builds a new dialog.
		mDialog = null;
	}
}
