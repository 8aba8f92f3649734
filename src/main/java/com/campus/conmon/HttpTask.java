/*
 * Posts form pairs described by an HttpTaskInfo in the background, optionally showing an
 * indeterminate progress dialog while the request runs. A failed or non-OK response triggers the
 * optional NetError hook and a "网络出错!" toast. Otherwise the result goes to the HttpResult
 * listener, which must then be set. The dialog is dismissed after either path.
 */
package com.campus.conmon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.campus.http.HttpBase;
import com.campus.http.HttpResponseResult;

public class HttpTask extends AsyncTask<String, Void, HttpResponseResult> {
	private HttpTaskInfo mInfo;
	private ProgressDialog mProgressDialog;

	public interface HttpResult {
		public void onResult(HttpResponseResult result);
	}

	public interface NetError {
		void onNetError();
	}

	public HttpTask(HttpTaskInfo info) {
		mInfo = info;
	}

	private void showProgressDialog(Context cxt) {
		// The dialog is created once, with strTip as its message, and cannot be dismissed by
		// touching outside it.
		if (mInfo.bShowBoolean) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(cxt);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage(mInfo.strTip);
			}
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
		}

	}

	private void cancleProgressDialog() {
		// Checks the same flag as showProgressDialog, so a task that shows no dialog never tries
		// to dismiss one.
		if (mInfo.bShowBoolean && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected HttpResponseResult doInBackground(String... params) {
		HttpResponseResult httpResponse = new HttpBase().HttpPost(params[0], mInfo.nameValuePair, mInfo.context);
		return httpResponse;
	}

	protected void onPreExecute() {
		showProgressDialog(mInfo.context);
	}

	@Override
	protected void onPostExecute(HttpResponseResult result) {

		if (result == null || !result.isRetOK()) {
			String netErr = mInfo.strTip;
			if (mInfo.event != null)
				mInfo.event.onNetError();
			Toast.makeText(mInfo.context, "网络出错!", Toast.LENGTH_SHORT).show();

		} else {
			mInfo.reult.onResult(result);
		}
		cancleProgressDialog();
	}
}
