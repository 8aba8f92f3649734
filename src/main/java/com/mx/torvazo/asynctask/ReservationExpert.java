/*
 * Wraps the reservation server calls for the current user: deleting an appointment, publishing
 * one, and loading or searching the user's reservation list. Each public method starts its own
 * thread and reports through the shared AsyEvent. Delete and publish call onStart and then
 * onSuccess or onFailure from that thread, posting with a blocking HttpUtils call. The two list
 * methods go through the application's network interface instead, and both use parserData to turn
 * the returned lists into MyQuestionModel objects. The user code and token are read from shared
 * preferences once, in the constructor, and sent with every request.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.base64.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationExpert {
	/**
	 * One HttpUtils instance is shared by every request from this object; delete and publish use
	 * its blocking sendSync.
	 */
	private HttpUtils http = new HttpUtils();
	private AsyEvent mEvent;
	private Context mContext;
	/**
	 * userCode and token stay empty strings only until a constructor replaces them with the saved
	 * USER_NAME and EncodeStr values; nothing here reloads them later, so a login change needs a
	 * new instance.
	 */
	private String userCode = "";
	private String token = "";
	private MyApplication mApplication;

	/**
	 * Leaves mApplication null, so instances built here can use asyExcueDel and asyExcueIssue, but
	 * the list methods reach the network through mApplication and need the three-argument
	 * constructor.
	 */
	public ReservationExpert(Context context, AsyEvent mEvent) {
		this.mEvent = mEvent;
		this.mContext = context;
		this.userCode = PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
		this.token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
	}

	public ReservationExpert(Context mContext, AsyEvent mEvent,
			MyApplication mApplication) {
		super();
		this.mEvent = mEvent;
		this.mContext = mContext;
		this.mApplication = mApplication;
		this.userCode = PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
		this.token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
	}

	/**
	 * Posts usercode, appid and token to the delete endpoint on a new thread; onSuccess receives
	 * the appid itself, and any ret other than "true" is reported as a delete failure.
	 */
	public void asyExcueDel(final String appid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mEvent.onStart();

				RequestParams params = new RequestParams();
				params.addBodyParameter("usercode", userCode);
				params.addBodyParameter("appid", appid);
				params.addBodyParameter("token", token);
				String url = "http://www.appserver.example/delAppoint.action";
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST, url, params);
					String result = stream.readString();
					// A null or empty body is treated like a network error rather than a server
					// rejection, so the two cases show different messages.
					if (result != null && result.length() != 0) {
						JSONObject object = new JSONObject(result);
						String ret = PreferencesUtils.isNull(object, "ret");

						if (!"true".equals(ret)) {
							mEvent.onFailure("删除失败，请重试！");
						} else {
							mEvent.onSuccess(appid);
						}
					} else {
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers I/O errors from sendSync and JSON parse errors alike, and reports
					// both as a network problem.
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}

	/**
	 * Publishes a new appointment with the given fields; unlike delete, success passes a fixed
	 * message string rather than an id, so the caller gets no record id from here.
	 */
	public void asyExcueIssue(final String data, final String resourcetype,
			final String apptitle, final String apptype, final String expertid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mEvent.onStart();

				RequestParams params = new RequestParams();
				params.addBodyParameter("usercode", userCode);
				params.addBodyParameter("token", token);
				params.addBodyParameter("data", data);
				params.addBodyParameter("resourcetype", resourcetype);
				params.addBodyParameter("apptitle", apptitle);
				params.addBodyParameter("apptype", apptype);
				params.addBodyParameter("expertid", expertid);
				String url = "http://www.appserver.example/saveAppoint.action";
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST, url, params);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject object = new JSONObject(result);
						String ret = PreferencesUtils.isNull(object, "ret");

						if (!"true".equals(ret)) {
							mEvent.onFailure("发布失败，请重试！");
						} else {
							mEvent.onSuccess("发布成功！");
						}
					} else {
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}

	/**
	 * Loads a page of the user's reservations; newstr is echoed back as flushType in both the
	 * success and the failure maps so the caller can tell which refresh a result belongs to.
	 */
	public void loadMyReservationList(final String newstr,
			final String startId, final String num, final String status,
			final String apptype) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// onStart is forwarded from the network interface rather than called here, so
					// when it fires depends on that interface.
					mApplication.getNetInterFace().getMyReservationList(
							newstr, startId, num, status, apptype, userCode,
							token, new HttpGetNetData.HttpGetInterFace() {

								@Override
								public void onStart() {
									mEvent.onStart();
								}

								@Override
								public void onResult(String result) {
									try {
										JSONObject object = new JSONObject(
												result);
										
										String ret = PreferencesUtils.isNull(object, "ret");

										if ("true".equals(ret)) {

											Map<String, Object> friendcircle = new HashMap<String, Object>();

											List<MyQuestionModel> friendsList = new ArrayList<MyQuestionModel>();

											// A missing or non-integer record id falls back to 0
											// through the empty catch, so the map always carries
											// both id keys even when the server omits them.
											int maxRecordId = 0;
											try {
												maxRecordId = object
														.getInt("max_record_id");
											} catch (Exception e) {
											}
											friendcircle.put("maxRecordId",
													maxRecordId);
											int minRecordId = 0;
											try {
												minRecordId = object
														.getInt("min_record_id");
											} catch (Exception e) {
											}
											friendcircle.put("minRecordId",
													minRecordId);
											// Unlike the ids, a missing lists array or any parse
											// error inside parserData throws, and the outer catch
											// reports it as a failure.
											JSONArray jsonArray = object
													.getJSONArray("lists");
											parserData(friendsList, jsonArray);
											friendcircle.put("friendsList",
													friendsList);
											friendcircle.put("flushType",
													newstr);
											mEvent.onSuccess(friendcircle);
										} else{
											// A first load is recognised by newstr "new" with an
											// empty startId; only then does the failure map get
											// firstFailure "500", e.g. {firstFailure=500,
											// flushType=new}, while a later page gets just
											// {flushType=...}.
											if ("new".equals(newstr) && "".equals(startId)) {
												Map<String, String> failureMap = new HashMap<String, String>();
												failureMap.put("firstFailure", "500");
												failureMap.put("flushType",
														newstr);
												mEvent.onFailure(failureMap);
											}else{
												Map<String, String> failureMap = new HashMap<String, String>();
												failureMap.put("flushType",
														newstr);
												mEvent.onFailure(failureMap);
											}
										}
									} catch (Exception e) {
										// Parse errors get the same first-load versus later-page
										// split as a server rejection.
										if ("new".equals(newstr) && "".equals(startId)) {
											Map<String, String> failureMap = new HashMap<String, String>();
											failureMap.put("firstFailure", "500");
											failureMap.put("flushType",
													newstr);
											mEvent.onFailure(failureMap);
										}else{
											Map<String, String> failureMap = new HashMap<String, String>();
											failureMap.put("flushType",
													newstr);
											mEvent.onFailure(failureMap);
										}
									}
								}
							});
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Searches the user's reservations by appcontent; the success map carries startId instead of
	 * flushType, and failures pass the bare startid string instead of a map.
	 */
	public void SearchMyReservationList(final String appcontent, final String newstr,
			final String num, final String startid) {
		new Thread(new Runnable() {

			public void run() {
				try {
					mApplication.getNetInterFace().searchMyReservationList(
							appcontent, newstr, num, startid, userCode, token,
							new HttpGetNetData.HttpGetInterFace() {

								@Override
								public void onStart() {
									mEvent.onStart();
								}

								@Override
								public void onResult(String result) {
									try {
										JSONObject object = new JSONObject(
												result);
										
										String ret = PreferencesUtils.isNull(object, "ret");

										if ("true".equals(ret)) {

											Map<String, Object> friendcircle = new HashMap<String, Object>();

											List<MyQuestionModel> friendsList = new ArrayList<MyQuestionModel>();

											int maxRecordId = 0;
											try {
												maxRecordId = object
														.getInt("max_record_id");
											} catch (Exception e) {
											}
											friendcircle.put("maxRecordId",
													maxRecordId);
											int minRecordId = 0;
											try {
												minRecordId = object
														.getInt("min_record_id");
											} catch (Exception e) {
											}
											friendcircle.put("minRecordId",
													minRecordId);
											JSONArray jsonArray = object
													.getJSONArray("lists");
											parserData(friendsList, jsonArray);
											friendcircle.put("friendsList",
													friendsList);
											friendcircle.put("startId",
													startid);
											mEvent.onSuccess(friendcircle);
										} else {
											mEvent.onFailure(startid);
										}

									} catch (Exception e) {
										mEvent.onFailure(startid);
									}
								}
							});
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Appends one MyQuestionModel per array entry to friendsList; any JSONException, such as a
	 * missing numeric field or a bad callbackdata payload, aborts the whole page.
	 */
	private void parserData(List<MyQuestionModel> friendsList,
			JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			MyQuestionModel friend = new MyQuestionModel();
			friend.setProb_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "app_id"));
			friend.setProb_type(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "app_type"));
			friend.setProb_title(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "app_title"));
			friend.setContent(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "app_content"));
			friend.setCreateTime(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_time"));
			friend.setCreateUserAccount(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_user_account"));
			friend.setCreateUserName(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_user_name"));
			friend.setReservationState(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "status"));
			friend.setExpert_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "expert_name"));
			friend.setExpert_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "expert_id"));
			friend.setUpdateTime(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_time"));
			friend.setUpdateUserAccount(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_user_account"));
			friend.setUpdateUserName(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_user_name"));
			friend.setHeadphotoUrl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto"));
			// These numeric fields use getInt and getLong directly, so a missing value throws,
			// unlike the string fields read through isNull.
			friend.setResourceType(jsonArray.getJSONObject(i).getInt("resource_type"));
			friend.setCreateTimeLong(jsonArray.getJSONObject(i).getLong("create_time_long"));
			friend.setUpdateTimeLong(jsonArray.getJSONObject(i).getLong("update_time_long"));
			friend.setCur_time_long(jsonArray.getJSONObject(i).getLong("cur_time_long"));
			
			// callbackdata is a Base64 string holding a JSON object with the rich content;
			// decoding and parsing it here is another way parserData can throw.
			String callbackData = Base64.decode(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "callbackdata"));
			JSONObject jsonData = new JSONObject(callbackData);
			// Overwrites the app_content value set above with textcontent from the decoded
			// payload, so the payload's text is what the model ends up holding.
			friend.setContent(PreferencesUtils.isNull(jsonData, "textcontent"));
			friend.setVideocontent(PreferencesUtils.isNull(jsonData, "videocontent"));
			
			friend.setVideoimgurl(PreferencesUtils.isNull(jsonData, "videoimgurl"));
			friend.setVideolong(PreferencesUtils.isNull(jsonData, "videolong"));
			
			String imgUrls = PreferencesUtils.isNull(jsonData, "imgcontent");
			List<String> list = new ArrayList<String>();
			// imgcontent is a comma-separated list, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg]; an
			// empty value gives an empty list rather than the single blank entry that split would
			// produce.
			if(!"".equals(imgUrls)){
				String[] strUrls = imgUrls.split(",");
				for(int j = 0;j<strUrls.length;j++){
					list.add(strUrls[j]);
				}
			}
			friend.setImgcontentList(list);
			
			
			friendsList.add(friend);
		}
	}

}
