/*
 * Handles the login reply and chains a device-list request after a successful login. processLogin
 * stores the account fields in shared preferences. getDeviceList then builds a request from those
 * stored values and hands its reply to GetDevicesClass, which sends the final OK to the listener.
 * The login path therefore reports success only after devices are processed, and the preference
 * writes must happen before the second request reads them back.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;
import com.campus.http.HttpBase;
import com.campus.http.HttpResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginClass implements HttpStart,HttpReslut {
	private Context mContext;
	private HttpInterface mInterface;
	public GetLoginClass(Context context,HttpInterface inf){
		mContext=context;
		mInterface=inf;
	}
	/**
	 * Reads DEVICECODE, EncodeStr and UNITCODE from preferences, so it must run after processLogin
	 * has stored EncodeStr and UNITCODE for this login.
	 */
	private void getDeviceList(boolean isreLogin) {
		JSONObject jsonOrders=new JSONObject();
		try {
			jsonOrders.put("command", "equipmentList");
			jsonOrders.put("commDesc", "equipmentList");
			jsonOrders.put("sid", PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			jsonOrders.put("TimeStamp", Utils.GetTimeStamp());
			jsonOrders.put("encodeStr",PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			jsonOrders.put("sim", "13000000000");
			JSONObject j=new JSONObject();
			j.put("areacode", "");
			j.put("schoolid", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			j.put("deviceid", "");
			jsonOrders.put("data",j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>(1);
		// The whole JSON command is sent as a single form field named "data".
		nameValuePair.add(new BasicNameValuePair("data",jsonOrders.toString()) );

		GetDevicesClass  netRef=new GetDevicesClass(mContext,mInterface);
	  	  // With isreLogin true, the post runs synchronously on the calling thread and its reply
	  	  // goes straight to GetDevicesClass. An empty or null reply produces no callback at all,
	  	  // and the listener's onStart is not called.
	  	  if(isreLogin){
			  HttpBase req = new HttpBase();
				HttpResponseResult result= req.HttpPost("http://www.campus-service.example/HttpIServiceMgr", nameValuePair, mContext);
				if(result!=null && result.getReturnStr().length()>0){
					netRef.onResult(GETDATA_STATE.OK,result.getReturnStr());}
		  }else {
			  // Otherwise the post runs as an AsyncTask with the login-check flag off and a null
			  // start callback, so onStart is not forwarded for this second request.
			  GetNetData httpRef=new GetNetData(null,netRef,nameValuePair,mContext,false);
			  httpRef.execute("http://www.campus-service.example/HttpIServiceMgr");
		  }
   	  }
	
	/**
	 * isRe is passed through to getDeviceList to choose between synchronous and asynchronous
	 * fetching. Any exception while parsing is swallowed with no callback.
	 */
	public void processLogin(String result,boolean isRe)
	{
		try {
			JSONObject jss = new JSONObject(result);
			// The encode string is read from the top-level object before descending into "data",
			// and it is stored only when the flag is "0".
			String encoderStr = Utils.isNull(jss,"encodeStr");
			jss=jss.getJSONObject("data");
			String resultFlag=Utils.isNull(jss,"resultFlag");
			if(resultFlag.equals("0")){
				PreferencesUtils.putSharePre(mContext, "EncodeStr", encoderStr);
				// UNITCODE is sent later as "schoolid" in the device-list request.
				String unitCode = Utils.isNull(jss,"unitcode");//登录是需要单位号
				PreferencesUtils.putSharePre(mContext, "UNITCODE", unitCode);
				String roleName = Utils.isNull(jss,"rolename");//老师、校长、学生登还有中心登录
				PreferencesUtils.putSharePre(mContext, "ROLE_NAME", roleName);
				String userName = Utils.isNull(jss,"truename");//当前用户名
				PreferencesUtils.putSharePre(mContext, "TRUENAME", userName);
				userName = Utils.isNull(jss,"username");//当前用户名
				PreferencesUtils.putSharePre(mContext, "USER_NAME", userName);
				String mobilNum = Utils.isNull(jss,"mobilenum");//当前手机号码
				PreferencesUtils.putSharePre(mContext, "MOBILE_NUM", mobilNum);
				String areaCode = Utils.isNull(jss,"areacode");
				PreferencesUtils.putSharePre(mContext, "AREACODE", areaCode);
				String upgradeflag = Utils.isNull(jss,"upgradeflag");
				PreferencesUtils.putSharePre(mContext, "Upgradeflag", upgradeflag);
				String appUrl = Utils.isNull(jss,"upgradeurl");//APP 升级路径
				PreferencesUtils.putSharePre(mContext, "APP_UP_URL", appUrl);
				String menulist = Utils.isNull(jss,"menulist");
				PreferencesUtils.putSharePre(mContext, "MENULIST", menulist);
				String  Systemtype =Utils.isNull(jss,"usertype");
				PreferencesUtils.putSharePre(mContext, "usertype", Systemtype);
				appUrl = Utils.isNull(jss,"upgradedesc");//APP 升级描述
				PreferencesUtils.putSharePre(mContext, "upgradedesc", appUrl);
				// No OK is sent here. Success reaches the listener from GetDevicesClass after the
				// device reply has been processed.
				getDeviceList(isRe);
			}else if(resultFlag.equals("9")){
				if(mInterface!=null){
					JSONArray  js =Utils.getJsonArray(jss,"userList");
					String str = "";
					if(js!=null)
						str = js.toString();
					mInterface.onResult(GETDATA_STATE.EXTERN,str,null);
				}
			}
			else
			{
				if(mInterface!=null)mInterface.onResult(GETDATA_STATE.ERROR,Utils.isNull(jss,"resultInfo"),null);}
		} catch (Exception e) {
		}
	}
	
	 
	@Override
	public void onResult(GETDATA_STATE staus, String result) {
		// A successful network reply is always parsed with isRe false, so the follow-up device
		// request runs asynchronously.
		if(staus==GETDATA_STATE.OK)
		{
			processLogin(result,false);
		}
		else
		{
			if(mInterface!=null)mInterface.onResult(staus, result,null);
		}
	}
	@Override
	public void onStart() {
		try {
			if(mInterface!=null)mInterface.onStart();
		} catch (Exception e) {
		}
	}

}
