/*
 * setProcInterface must be called before execute, because onPreExecute already reads the field;
 * with no interface set, all three stages do nothing and the result is "". Only the first string
 * passed to execute reaches onProcing.
 */
package com.campus.thread;

import android.os.AsyncTask;

/**
 * 把ProInterface放到后台执行的AsyncTask: onProc before, onProcing(first parameter) in the
 * background, onPost(result) after.
 */
public class AsyPro extends AsyncTask<String, Void, String> {

	private ProInterface mProInterface;

	public void setProcInterface(ProInterface proInterface) {
		mProInterface = proInterface;
	}

	@Override
	protected void onPreExecute() {
		if (mProInterface != null)
			mProInterface.onProc();
	}

	@Override
	protected String doInBackground(String... params) {
		if (mProInterface == null)
			return "";
		String result = mProInterface.onProcing(params.length > 0 ? params[0] : null);
		// A null result is replaced by "", so onPost never receives null.
		return result == null ? "" : result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mProInterface != null)
			mProInterface.onPost(result);
	}
}
