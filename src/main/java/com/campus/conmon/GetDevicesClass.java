/*
 * Parses an equipment-list reply, copies the first device's fields into shared preferences and
 * then reports to an HttpInterface listener. It serves GetNetData as both the start and the result
 * callback. onStart is forwarded, and onResult either parses a successful body or passes the
 * failure through unchanged. The success callback carries USER_NAME and MENULIST read back from
 * preferences, so it relies on the login step having stored those keys first.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDevicesClass  implements HttpStart, HttpReslut{
	private Context  mContext;
	private HttpInterface mInterface;
	public GetDevicesClass(Context context,HttpInterface inf){
		mContext=context;
		mInterface=inf;
 }
	/**
	 * Expects a body whose "data" object holds "resultFlag", and only "0" counts as success. Any
	 * parse exception is printed and ends the method with no callback to the listener.
	 */
	private void processDevices(String result)
	{
		try {
			JSONObject jsonObject =new JSONObject(result);
			jsonObject=jsonObject.getJSONObject("data");
			String resultFlag=Utils.isNull(jsonObject,"resultFlag");
			if(resultFlag.equals("0"))
			{
				JSONArray  equipment=jsonObject.getJSONArray("equipmentList");
				// only the first device is stored
				for(int i=0;i<equipment.length();i++)
				{
					JSONObject  js=equipment.getJSONObject(i);
					String  deviceId=Utils.isNull(js,"deviceid");
					PreferencesUtils.putSharePre(mContext, "DEVICE_ID", deviceId);
					deviceId=Utils.isNull(js,"status");
					PreferencesUtils.putSharePre(mContext, "DEVICE_STATE", deviceId);
					deviceId=Utils.isNull(js,"schoolid");
					PreferencesUtils.putSharePre(mContext, "SCHOOLID", deviceId);
					deviceId=Utils.isNull(js,"devicecode");
					PreferencesUtils.putSharePre(mContext, "DEVICECODE", deviceId);
					deviceId=Utils.isNull(js,"hversion");
					PreferencesUtils.putSharePre(mContext, "HVERSION", deviceId);
					deviceId=Utils.isNull(js,"sversion");
					PreferencesUtils.putSharePre(mContext, "SVERSION", deviceId);
					deviceId=Utils.isNull(js,"latitude");
					PreferencesUtils.putSharePre(mContext, "latitude", deviceId);
					deviceId=Utils.isNull(js,"longitude");
					PreferencesUtils.putSharePre(mContext, "longitude", deviceId);
					deviceId=Utils.isNull(js,"simcard");
					PreferencesUtils.putSharePre(mContext, "Simcard", deviceId);
					deviceId=Utils.isNull(js,"simsignal");//信号强度
					PreferencesUtils.putSharePre(mContext, "sim_gingnal_strength", deviceId);
					deviceId=Utils.isNull(js,"runstatus");//运行状态
					// The preference key is written with its leading space, so any reader must use
					// the identical string to get this value back.
					PreferencesUtils.putSharePre(mContext, " Deivces_Runstatus", deviceId);
					deviceId=Utils.isNull(js,"devicename");//设备名称
					PreferencesUtils.putSharePre(mContext, "DEVICENAME", deviceId);
					break;
				}
				// An empty list overwrites every device key with an empty string, so values from
				// an earlier reply do not survive a reply that lists no devices.
				if(equipment.length()<=0)
				{
					String  deviceId="";
					PreferencesUtils.putSharePre(mContext, "DEVICE_ID", deviceId);
					PreferencesUtils.putSharePre(mContext, "DEVICE_STATE", deviceId);
					PreferencesUtils.putSharePre(mContext, "SCHOOLID", deviceId);
					PreferencesUtils.putSharePre(mContext, "DEVICECODE", deviceId);
					PreferencesUtils.putSharePre(mContext, "HVERSION", deviceId);
					PreferencesUtils.putSharePre(mContext, "SVERSION", deviceId);
					PreferencesUtils.putSharePre(mContext, "latitude", deviceId);
					PreferencesUtils.putSharePre(mContext, "longitude", deviceId);
					PreferencesUtils.putSharePre(mContext, "Simcard", deviceId);
					PreferencesUtils.putSharePre(mContext, "sim_gingnal_strength", deviceId);
					PreferencesUtils.putSharePre(mContext, " Deivces_Runstatus", deviceId);
					PreferencesUtils.putSharePre(mContext, "DEVICENAME", deviceId);
				}
				// Both strings come from preferences rather than from this reply. The third
				// argument is non-null only on this path.
				if(mInterface!=null)
					mInterface.onResult(GETDATA_STATE.OK,PreferencesUtils.getSharePreStr(mContext, "USER_NAME"),
							PreferencesUtils.getSharePreStr(mContext, "MENULIST"));
			}
			else
			{
				// Any flag other than "0" is reported as ERROR with the server's "resultInfo"
				// text.
				if(mInterface!=null)
					mInterface.onResult(GETDATA_STATE.ERROR,Utils.isNull(jsonObject,"resultInfo"),null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResult(GETDATA_STATE staus, String result) {
		// Non-OK states, such as the network error from GetNetData, are forwarded with their
		// message and a null third argument.
		if(staus==GETDATA_STATE.OK)
		{
			processDevices(result);
		}
		else
		{
			if(mInterface!=null)
				mInterface.onResult(staus, result,null);
		}
	}
	@Override
	public void onStart() {
		// Exceptions thrown by the listener's onStart are swallowed, so they cannot abort the
		// request that is starting.
		try {
			if(mInterface!=null)
				mInterface.onStart();
		} catch (Exception e) {
		}
	}
	

}
