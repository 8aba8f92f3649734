/*
 * Runs a POST with the given form pairs on a background thread and reports through the same
 * HttpGetInterFace callbacks that HttpGetNetData uses. It optionally runs the isNeedLogin step
 * first and passes each response body to reLogin.
 */
package com.campus.conmon;

import android.content.Context;
import android.os.AsyncTask;

import com.campus.http.HttpBase;
import com.campus.http.HttpResponseResult;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpPostNetData extends AsyncTask<String, Void, String> {

	private HttpGetNetData.HttpGetInterFace mFace;
	private Context mContext;
	private List<NameValuePair> mNameValuePair;

	private boolean isProcessLogin = false; // 是否处理登录

	public HttpPostNetData(HttpGetNetData.HttpGetInterFace iRFace, Context context, boolean isProc, List<NameValuePair> nameValuePair) {
		mFace = iRFace;
		mContext = context;
		isProcessLogin = isProc;
		mNameValuePair = nameValuePair;
	}

	protected void onPreExecute() {
		if (mFace != null) {
			mFace.onStart();
		}

	}

	@Override
	protected String doInBackground(String... params) {
		UserCredential userCredential = new UserCredential(mContext);
		if (isProcessLogin) {
			userCredential.isNeedLogin();
		}

		HttpResponseResult httpResponse = new HttpBase().HttpPost(params[0], mNameValuePair, mContext);

		String strResult = null;

		// A request that yields no response object becomes an empty string instead of null.
		if (httpResponse == null) {
			strResult = "";
		} else {
			if (httpResponse != null) {
				userCredential.reLogin(httpResponse.getReturnStr());
			}

			strResult = httpResponse.getReturnStr();
		}

		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		String newString = null;
		// Null and the literal strings "null" and "NULL" are all turned into "", so the listener
		// never gets null.
		if (result == null || result.equals("null") || result.equals("NULL")) {
			newString = "";
		} else {
			newString = result;
		}
		if (mFace != null) {
			mFace.onResult(newString);
		}

	}

}
