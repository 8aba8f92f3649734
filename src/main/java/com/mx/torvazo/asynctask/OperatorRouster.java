/*
 * Runs user-roster requests on a new background thread per call and reports each outcome to the
 * shared AsyEvent through onStart, then onSuccess or onFailure. The two load methods go through
 * the application's net interface and turn the JSON reply into StudyRouster objects via
 * setRousterJsonData. The two focus methods post directly with a synchronous HttpUtils call. The
 * user code and token are read from preferences only in the constructor, so a different login
 * needs a new instance.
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
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorRouster {
	private MyApplication mApplication;
	private HttpUtils http = new HttpUtils();
	private AsyEvent mEvent;
	private String userCode = "";
	private String token = "";

	public OperatorRouster(Context context, AsyEvent mEvent,
			MyApplication mApplication) {
		super();
		this.mEvent = mEvent;
		this.mApplication = mApplication;
		// Read once here; later changes to these preferences are not seen by this instance.
		userCode = PreferencesUtils.getSharePreStr(context, "USER_NAME");
		token = PreferencesUtils.getSharePreStr(context, "EncodeStr");
	}

	/**
	 * 获取用户列表信息
	 * 
	 */
	public void loadUserList(final String jid, final String page,
			final String count, final String role, final String fenleicode,
			final String isAll, final String areaId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The load methods report results only through this callback; start and result
					// events come from the net interface, not from this thread directly.
					mApplication.getNetInterFace()
							.getUserList(jid, page, count, role, fenleicode,
									isAll, areaId, userCode, token,
									new HttpGetNetData.HttpGetInterFace() {
										@Override
										public void onStart() {
											mEvent.onStart();
										}

										@Override
										public void onResult(String result) {
											JSONObject jsonObject = null;
											try {
												jsonObject = new JSONObject(
														result);
												String ret = PreferencesUtils
														.isNull(jsonObject,
																"ret");
												// A reply whose ret is anything but "true" ends as
												// onFailure(0).
												if ("true".equals(ret)) {
													List<StudyRouster> list = new ArrayList<StudyRouster>();
													JSONArray jsonArray = jsonObject
															.getJSONArray("list");
													// The list keeps the server's order, one
													// StudyRouster per array element.
													for (int j = 0; j < jsonArray
															.length(); j++) {
														StudyRouster r = new StudyRouster();
														setRousterJsonData(r,
																jsonArray
																		.getJSONObject(j));
														list.add(r);
													}
													mEvent.onSuccess(list);
												} else {
													mEvent.onFailure(0);
												}
											} catch (Exception e) {
												// Code -1 covers unparsable replies, a missing list
												// array and a bad level value thrown from
												// setRousterJsonData.
												mEvent.onFailure(-1);
												e.printStackTrace();
											}
										}
									});
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}).start();
	}

	public void loadUserInfo(final String
			jid){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only the token is sent here, while the user list call also sends userCode.
					mApplication.getNetInterFace().getUserInfo(jid,token, new HttpGetNetData.HttpGetInterFace() {
						@Override
						public void onStart() {
							mEvent.onStart();
						}

						@Override
						public void onResult(String result) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(result);
								String ret = PreferencesUtils.isNull(jsonObject, "ret");
								if ("true".equals(ret)) {
									StudyRouster rouster = new StudyRouster();
									// If info is absent or not an object, getJSONObject throws,
									// which the catch below turns into onFailure(-1).
									JSONObject info =jsonObject.getJSONObject("info");
									setRousterJsonData(rouster, info);
									mEvent.onSuccess(rouster);
								} else {
									mEvent.onFailure(0);
								}
							} catch (Exception e) {
								mEvent.onFailure(-1);
								e.printStackTrace();
							}
						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Copies the profile keys of one JSON user object into r, each read through
	 * PreferencesUtils.isNull; shared by both load methods.
	 */
	private void setRousterJsonData(StudyRouster r, JSONObject jsonObject) {
		r.setJid(PreferencesUtils.isNull(jsonObject, "jid"));
		r.setNickName(PreferencesUtils.isNull(jsonObject, "nickname"));
		r.setHeadUrl(PreferencesUtils.isNull(jsonObject, "himg"));
		r.setSex(PreferencesUtils.isNull(jsonObject, "sex"));
		r.setBDAY(PreferencesUtils.isNull(jsonObject, "bday"));
		r.setLocal(PreferencesUtils.isNull(jsonObject, "local"));
		r.setSignature(PreferencesUtils.isNull(jsonObject, "signature"));
		r.setNote(PreferencesUtils.isNull(jsonObject, "note"));
		r.setPhone(PreferencesUtils.isNull(jsonObject, "phone"));
		r.setROLE(PreferencesUtils.isNull(jsonObject, "role"));
		r.setORGNAME(PreferencesUtils.isNull(jsonObject, "orgname"));
		r.setPublic_Type(PreferencesUtils.isNull(jsonObject, "publictype"));
		r.setFocus(PreferencesUtils.isNull(jsonObject, "focus"));
		r.setJob_histor(PreferencesUtils.isNull(jsonObject, "job_history"));
		r.setResearch(PreferencesUtils.isNull(jsonObject, "research"));
		JSONObject json;
		// The nested agent_user object is optional: when it is missing or not an object,
		// getJSONObject throws and the three agent fields are set to empty strings instead.
		try {
			json = jsonObject.getJSONObject("agent_user");
			r.setAgent_usercode(PreferencesUtils.isNull(json, "usercode"));
			r.setAgent_username(PreferencesUtils.isNull(json, "username"));
			r.setAgent_userheadurl(PreferencesUtils.isNull(json, "headphoto"));
		} catch (JSONException e) {
			e.printStackTrace();
			r.setAgent_usercode("");
			r.setAgent_username("");
			r.setAgent_userheadurl("");
		}
		// A value such as "3" sets level 3; an empty value leaves the existing level untouched; a
		// non-numeric value makes Integer.valueOf throw NumberFormatException, which is not caught
		// here and reaches the caller's catch as onFailure(-1).
		String level = PreferencesUtils.isNull(jsonObject, "level");
		if (level.length() > 0)
			r.setLevel(Integer.valueOf(level));
	}

	public void addFocus(final String jid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// onStart is called directly on the worker thread before the request, unlike the
				// load methods.
				mEvent.onStart();
				RequestParams p = new RequestParams();
				// focus carries the target user and jid the current user.
				p.addQueryStringParameter("focus", jid);
				p.addQueryStringParameter("jid", userCode);
				try {
					// sendSync blocks this worker thread until the reply arrives; network and JSON
					// errors both go to the catch below.
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.service.example/focusByUser.action", p);
					String result = stream.readString();
					// A null or empty body is reported as a network failure instead of being
					// parsed.
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						// Failures here pass a message string, not the integer codes used by the
						// load methods.
						if (!"true".equals(ret))
							mEvent.onFailure("关注失败，请重试！");
						else
							mEvent.onSuccess("已添加关注");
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
	 * Mirrors addFocus against the cancel endpoint, with the same parameters and reply handling;
	 * only the success message differs.
	 */
	public void cancelFocus(final String jid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams();
				p.addQueryStringParameter("focus", jid);
				p.addQueryStringParameter("jid", userCode);
				try {
					ResponseStream stream = http
							.sendSync(HttpRequest.HttpMethod.POST,
									"http://www.service.example/cancelFocusByUser.action",
									p);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if (!"true".equals(ret))
							mEvent.onFailure("关注失败，请重试！");
						else
							mEvent.onSuccess("已取消关注");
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
}
