/*
 * Runs a GET request on a background thread and delivers the response text on the main thread
 * through HttpGetInterFace. onPreExecute calls onStart before the request starts, and
 * onPostExecute passes the result, which may be null, to onResult.
 */
package com.campus.conmon;

import android.content.Context;
import android.os.AsyncTask;

import com.campus.http.HttpGetJson;

public class HttpGetNetData extends AsyncTask<String, Void, String> {

	private HttpGetInterFace mFace;
	private Context mContext;
	private boolean isProcessLogin = false; // 是否处理登录

	public interface HttpGetInterFace {
		public void onStart();

		public void onResult(String strResult);
	}

	public HttpGetNetData(HttpGetInterFace iRFace, Context context, boolean isProc) {
		mFace = iRFace;
		mContext = context;
		isProcessLogin = isProc;
	}

	protected void onPreExecute() {
		if (mFace != null) {
			mFace.onStart();
		}

	}

	@Override
	protected String doInBackground(String... params) {
		UserCredential userCredential = new UserCredential(mContext);
		// The isNeedLogin step runs before the request, and only when the constructor flag asks
		// for it.
		if (isProcessLogin) {
			userCredential.isNeedLogin();
		}

		String strResult = new HttpGetJson().getJson2(params[0] , mContext);
		// Only a non-null, non-empty response is passed to reLogin.
		if (strResult != null) {
			if (strResult.length() > 0) {
				userCredential.reLogin(strResult);
			}
		}
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {

		if (mFace != null) {
			mFace.onResult(result);
		}

	}

}
