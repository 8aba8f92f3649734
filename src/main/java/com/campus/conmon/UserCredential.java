/*
 * Keeps the client logged in to the server. isNeedLogin logs in when the stored EncodeStr is
 * missing or too short, and reLogin logs in when a server reply carries resultFlag "-1". login
 * reads the saved credentials from the "amis" preferences, posts a clientLogin request through
 * HttpBase.HttpPost, and hands a non-empty reply to GetLoginClass.processLogin. HttpPost returns
 * its result directly, so the request runs on whichever thread calls isNeedLogin or reLogin.
 */
package com.campus.conmon;

import android.content.Context;
import android.content.SharedPreferences;

import com.campus.http.HttpBase;
import com.campus.http.HttpResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 用户是否已登陆判断
 */
public class UserCredential {
	private Context mContext;

	public UserCredential(Context context) {
		mContext = context;
	}

	/**
	 * Returns true only when data.resultFlag equals "-1". Null, empty or malformed input, or a
	 * missing "data" object, all yield false.
	 */
	private boolean JsonParse(String resultString) {
		boolean bNeed = false;
		try {
			if (resultString != null && resultString.length() > 0) {
				JSONObject jsonObject = new JSONObject(resultString);
				JSONObject entiyJsonObject = jsonObject.getJSONObject("data");
				String resultFlag = Utils.isNull(entiyJsonObject, "resultFlag");
				if (resultFlag.equals("-1")) {
					bNeed = true;
				}
			}
		} catch (Exception e) {
		}
		return bNeed;
	}

	/**
	 * Builds the same envelope shape as the task upload, sent as a single "data" form field.
	 */
	public List<NameValuePair> getLoginParam(String username, String password) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("command", "clientLogin");
			jsonObject.put("commDesc", "login");
			jsonObject.put("sid", PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));// 终端号
			jsonObject.put("TimeStamp", Utils.GetTimeStamp());// 时间戳
			jsonObject.put("encodeStr", "sb");// 加密字符串
			jsonObject.put("sim", "13800000000");// sim卡识别号
			JSONObject jsonData = new JSONObject();
			jsonData.put("type", "1");// 用户类型
			// The client version string is Utils.getVersion prefixed with "ADV".
			jsonData.put("sversion", "ADV" + Utils.getVersion(mContext));// 客户端版本号
			jsonData.put("username", username);// 终端的登录帐号
			jsonData.put("logintype", "2");// 登陆类型
			jsonData.put("password", password);// 终端的登录密码
			jsonObject.put("data", jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair
				.add(new BasicNameValuePair("data", jsonObject.toString()));
		return nameValuePair;
	}

	public void isNeedLogin() {
		try {
			String esdString = PreferencesUtils.getSharePreStr(mContext,
					"EncodeStr");
			// A stored value that is null or at most 2 characters counts as no session; for
			// example "" or "ab" triggers a login.
			if (esdString == null || esdString.length() <= 2) {
				login();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Missing credentials default to "" and are still posted. Any failure, including network
	 * errors, is swallowed, so callers get no signal.
	 */
	private void login() {
		try {

			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("amis", 0);
			String username = sharedPreferences.getString("account_username",
					"");
			String password = sharedPreferences.getString("account_password",
					"");

			HttpBase httpBase = new HttpBase();
			HttpResponseResult result;
			result = httpBase.HttpPost("http://www.service-host.example/HttpIServiceMgr",
					getLoginParam(username, password), mContext);
			// Only a non-empty reply is passed on for processing.
			if (result != null && result.getReturnStr().length() > 0) {
				GetLoginClass loginClass = new GetLoginClass(mContext, null);
				loginClass.processLogin(result.getReturnStr(), true);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Given a server reply, logs in again only when JsonParse reports resultFlag "-1".
	 */
	public void reLogin(String json) {
		try {
			// 判断是否需要登录
			if (JsonParse(json)) {
				login();
			}
		} catch (Exception e) {
		}
	}
}
