/*
 * Handles the reply to the user-data query that qryBalanceActivity starts. A parsed reply puts
 * FLOWRESIDUE into balanceView and DURATIONRESIDUE into discountView. Every outcome dismisses the
 * activity's progress dialog, so the activity must create that dialog before it sends the request.
 */
package com.valletro.building.mylibrary.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BalanceHandler extends AsyncHttpResponseHandler {
	final qryBalanceActivity activity;

	BalanceHandler(qryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		try {
			Toast.makeText(activity, "网络异常！", Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			// An empty body is treated like a network failure. Each key read below must be
			// present, because getString throws JSONException otherwise, and the catch then only
			// dismisses the dialog, leaving the views unchanged.
			if (arg2.length > 0) {
				JSONObject jb = new JSONObject(new String(arg2, "UTF-8"));
				String success = jb.getString("SUCCESS");
				String errorInfo = jb.getString("ERRORINFO");
				String flowall = jb.getString("FLOWALL");
				String durationall = jb.getString("DURATIONALL");
				String flowredisue = jb.getString("FLOWRESIDUE");
				String drationredisue = jb.getString("DURATIONRESIDUE");
				activity.balanceView.setText(flowredisue);
				activity.discountView.setText(drationredisue);
				activity.progressDialog.dismiss();
			} else {
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.progressDialog.dismiss();
		}
	}
}
