/*
 * Reports video play logs to two servers on background threads, each call using the AsyEvent it is
 * given: onStart, then onSuccess with the original list or onFailure with a fixed message.
 * updateBrowsingTime sends log ids and run times as separate form fields. rmsBrowsingTime packs
 * the credentials, a service code and the logs into one JSON data field. Credentials come from
 * shared preferences once, at construction.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.model.PlayLogModel;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category rms播放记录
 */
public class RmsPlayLog {

	/**
	 * Shared by both methods; each call uses its blocking sendSync on its own thread.
	 */
	private HttpUtils http = new HttpUtils();

	private String userCode = "";
	private String token = "";

	public RmsPlayLog(Context mContext) {
		this.userCode = PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
		this.token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
	}
	
	/**
	 * @param list
	 * @category 更新浏览记录的浏览时间
	 */
	public void updateBrowsingTime(final List<PlayLogModel> list,final AsyEvent mEvent){
		new Thread(new Runnable() {

			@Override
			public void run() {
				mEvent.onStart();

				// Each entry becomes {playLogId, playRunTime}, and the array is sent as a JSON
				// string in the playLogs form field.
				JSONArray jsonArray = new JSONArray();
				try {
					for (int i = 0; i < list.size(); i++) {
						JSONObject object = new JSONObject();
						object.put("playLogId", list.get(i).getPlayLogId());
						object.put("playRunTime", list.get(i).getPlayRunTime());
						jsonArray.put(object);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				RequestParams params = new RequestParams();
				params.addBodyParameter("usercode", userCode);
				params.addBodyParameter("token", token);
				params.addBodyParameter("playLogs", jsonArray.toString());
				String url = "http://www.appserver.example/updateBrowsingTime.action";
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST, url, params);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject object = new JSONObject(result);
						String ret = PreferencesUtils.isNull(object, "ret");

						if (!"true".equals(ret)) {
							mEvent.onFailure("调用失败");
						} else {
							// Passes back the list that was sent, not anything taken from the
							// response.
							mEvent.onSuccess(list);
						}
					} else {
						mEvent.onFailure("调用失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("调用失败");
				}
			}
		}).start();
	}
	
	/**
	 * @param list
	 * @category 调用rms浏览时间接口
	 */
	public void rmsBrowsingTime(final List<PlayLogModel> list,final AsyEvent mEvent){
		new Thread(new Runnable() {

			@Override
			public void run() {
				mEvent.onStart();
				// Everything, including the credentials, goes inside this one object, which is
				// sent as the single data form field; playLogs is stored as a string, so the array
				// is nested as text rather than as a JSON array.
				JSONObject jsonData = new JSONObject();
				try {
					
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						JSONObject object = new JSONObject();
						object.put("playLogId", list.get(i).getPlayLogId());
						object.put("playRunTime", list.get(i).getPlayRunTime());
						object.put("playRmsSid", list.get(i).getPlayRmsSid());
						object.put("type", list.get(i).getType());
						// endTime takes the model's video play time, not a separate end field.
						object.put("endTime", list.get(i).getVideoPlayTime());
						
						jsonArray.put(object);
					}
					
					jsonData.put("usercode", userCode);
					jsonData.put("token", token);
					jsonData.put("serviceCode", "rmsPlayLog");
					jsonData.put("playLogs", jsonArray.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("data", jsonData.toString());
				
				String url = "http://www.appserver.example/rms/iphoneInterface/iphoneServlet.do";
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST, url, params);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject object = new JSONObject(result);
						// This server signals success differently: the body must contain a Success
						// object whose type is "0", and a missing Success object throws and is
						// reported as a failure.
						JSONObject jsonSuccess = object.getJSONObject("Success");
						
						
						String ret = PreferencesUtils.isNull(jsonSuccess, "type");

						if (!"0".equals(ret)) {
							mEvent.onFailure("调用失败");
						} else {
							mEvent.onSuccess(list);
						}
					} else {
						mEvent.onFailure("调用失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("调用失败");
				}
			}
		}).start();
	}
}
