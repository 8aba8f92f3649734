/*
 * Saves edits to a group (StudyCluster) off the main thread. If the head photo is a local path, it
 * is uploaded first and replaced by the returned URL. The group fields and a stored token are then
 * posted to the modify endpoint. onPostExecute parses the reply, and when ret is "true" it writes
 * the cluster to the local database and posts a successful modify IClusterEvent. An empty reply or
 * a failed photo upload posts a failed one. The cluster is changed in place, so the row saved
 * locally already holds the remote photo URL.
 */
package com.mx.torvazo.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.campus.conmon.PreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.model.StudyCluster;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCluster extends AsyncTask<String, Void, String> {
	private ProgressDialog mProgressDialog;
	private final HttpUtils http = new HttpUtils();
	private String mUrl;
	private Context mContext;
	private StudyCluster mCluster;

	public UpdateCluster(Context context, StudyCluster cluster) {
		this.mUrl = "http://www.example/modify_group.action";
		mContext = context;
		mCluster = cluster;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// With no network it returns null without contacting the server, and onPostExecute reports
		// that as a failure.
		if (!StudyApplication.mIsNetConnect) {
			return null;
		}
		String tempString = "";
		String headPhoto = mCluster.getHeadPhoto();
		// 本地图片需要先上传
		if (headPhoto != null
				&& (headPhoto.length() > 4 && !headPhoto.substring(0, 4)
						.equals("http"))) {
			String urlString = uploadImage(mCluster.getHeadPhoto());
			if (urlString == null) {
				tempString = "error_pitcure";
				return tempString;
			}
			// The cluster's photo is overwritten before the modify request, so it stays changed
			// even if that request then fails.
			mCluster.setHeadPhoto(urlString);
		}
		RequestParams p3 = new RequestParams();
		p3.addBodyParameter("code", mCluster.getId());
		p3.addBodyParameter("jid", mCluster.getManager());
		p3.addBodyParameter("name", mCluster.getName());
		p3.addBodyParameter("headphoto", mCluster.getHeadPhoto());
		p3.addBodyParameter("remark", mCluster.getRemark());
		p3.addBodyParameter("password", "");
		// The token is read with com.campus.conmon.PreferencesUtils under the key "EncodeStr";
		// replies are parsed with a different PreferencesUtils class.
		String tokenString = PreferencesUtils.getSharePreStr(mContext,
				"EncodeStr");
		p3.addBodyParameter("token", tokenString);
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
					mUrl, p3);
			try {
				tempString = responseStream.readString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} finally {
			// Returns "" when the request or the read fails, which onPostExecute treats as a
			// failure.
			return tempString;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || result.length() == 0) {
			EventBus.getDefault()
					.post(new IClusterEvent(
							IClusterEvent.eClusterStatus.modify, false));
			return;
		}
		if (result.equals("error_pitcure")) {
			EventBus.getDefault()
					.post(new IClusterEvent(
							IClusterEvent.eClusterStatus.modify, false));
			return;
		}
		try {
			JSONObject mObject = new JSONObject(result);
			String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(mObject, "ret");
			// The local database is updated only after the server confirms with ret "true".
			if (ret != null && ret.equals("true")) {
				DBManager.Instance(mContext).getClusterDb()
						.updateCluster(mCluster);
				EventBus.getDefault()
						.post(new IClusterEvent(
								IClusterEvent.eClusterStatus.modify, true));
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 上传图片
	 */
	public String uploadImage(String urlString) {
		// Returns "" for an empty path, null on any upload or parse failure, and otherwise the
		// server's "url" value.
		String tempString = "";
		if (urlString.length() != 0) {
			String mpitcure = new HttpBase(mContext).uploadFile(urlString,
					"http://api.example:5236/api/message?q=addfile");
			if (mpitcure == null) {
				tempString = null;
			} else {
				JSONObject mObject;
				try {
					mObject = new JSONObject(mpitcure);
					String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(mObject, "ret");
					if (ret != null && ret.equals("true")) {
						tempString = com.mx.torvazo.utils.PreferencesUtils.isNull(mObject, "url");
					} else {
						tempString = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tempString = null;
				}
			}
		}
		return tempString;
	}
}
