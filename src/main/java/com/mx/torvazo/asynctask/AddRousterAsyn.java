/*
 * Adds a contact as a friend off the main thread. doInBackground returns 1 when KernerHouse
 * already has the contact, 2 when addUser succeeds and 3 otherwise. addUser posts the token, jid
 * and login name with HttpBase; if the server does not answer "false", it puts the contact in
 * group "wdhy" in memory and in the database, then posts an addFriend IRousterAddEvent.
 */
package com.mx.torvazo.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.campus.conmon.PreferencesUtils;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.http.HttpResponseResult;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRousterAsyn extends AsyncTask<String, Void, Integer> {
	private StudyRouster mRouster;
	private ProgressDialog mProgressDialog;
	private Context mContext;

	public AddRousterAsyn(StudyRouster rouster, Context context) {
		this.mRouster = rouster;
		mContext = context;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Checking first means a contact already in the roster never causes a server request.
		boolean bFind = KernerHouse.instance().findRousterIsExist(
				mRouster.getJid());
		if (bFind) {
			return 1;
		}

		if (addUser(mRouster)) {
			return 2;
		}
		return 3;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Integer n) {
		if (1 == n) {
		} else if (n == 2) {
		} else {
		}
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(new StringBuilder(
					mContext.getString(R.string.add_friend)).append("...")
					.toString());
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	private void cancleProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	/**
	 * Called from doInBackground here, so the HTTP post and the database insert run off the main
	 * thread.
	 */
	public boolean addUser(StudyRouster r) {
		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
		String tokenString = PreferencesUtils.getSharePreStr(mContext,
				"EncodeStr");
		NameValuePair token = new BasicNameValuePair("token", tokenString);
		NameValuePair jidPair = new BasicNameValuePair("jid", r.getJid());
		String login = com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(
				mContext, "account_username").trim();
		NameValuePair username = new BasicNameValuePair("username", login);
		serverparams.add(token);
		serverparams.add(jidPair);
		serverparams.add(username);
		HttpBase http = new HttpBase(mContext);
		HttpResponseResult result = http.HttpPost(
				"http://www.app-server.example/add_user_friends.action", serverparams);
		// No response means failure and no local change.
		if (result == null)
			return false;
		try {
			JSONObject jsonObject = new JSONObject(result.getReturnStr());
			String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject,
					"ret");
			// Only the literal "false" counts as a refusal; any other ret value goes on to the
			// local add.
			if (ret.equals("false")) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// When the group is not loaded, the call still returns true but adds nothing locally and
		// posts no event.
		StudyGroup group = KernerHouse.instance().findRousterGroup("wdhy");
		if (group == null)
			return true;

		// A second check keeps the contact from being inserted twice if it showed up while the
		// request was running.
		if (KernerHouse.instance().findRousterIsExist(r.getJid())) {
			return true;
		}
		// 重新设置组ID
		r.setGroupId("wdhy");
		r.setType(1);
		group.addRouster(r);
		DBManager.Instance(mContext).getRousterDb().insertRouster(r);

		// The event is posted only after the memory and database changes are done.
		EventBus.getDefault().post(
				new IRousterAddEvent(
						IRousterAddEvent.RousterOperate.addFriend));
		return true;
	}

}
