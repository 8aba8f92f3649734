/*
 * Bridges GetNetData callbacks to a GetInterFace.HttpInterface listener: starts are forwarded,
 * non-OK states pass through with the raw reply, and OK replies are parsed for the result flag
 * inside their data object.
 */
package com.campus.conmon;

import android.content.Context;

import org.json.JSONObject;

public class GetChpwdClass implements GetNetData.HttpStart, GetNetData.HttpReslut {
	private Context mContext;
	private GetInterFace.HttpInterface mInterface;

	public GetChpwdClass(Context context, GetInterFace.HttpInterface getg) {
		mContext = context;
		mInterface = getg;
	}

	@Override
	public void onResult(final GetNetData.GETDATA_STATE state, final String result) {
		if (state == GetNetData.GETDATA_STATE.OK) {
			processReslut(result);
		} else {
			if (mInterface != null) {
				mInterface.onResult(state, result, null);
			}
		}
	}

	@Override
	public void onStart() {
		try {
			if (mInterface != null) {
				mInterface.onStart();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理返回数据
	 * 
	 * @param result
	 */
	private void processReslut(String result) {
		// A reply of {"data":{"resultFlag":"1","resultInfo":"x"}} yields ERROR with "x", while
		// flag "0" yields OK with 成功. Malformed JSON is swallowed, and the listener then gets no
		// callback.
		try {
			JSONObject mJsonObject = new JSONObject(result);
			mJsonObject = mJsonObject.getJSONObject("data");
			String resultFlag = Utils.isNull(mJsonObject, "resultFlag");
			if (resultFlag.equals("0")) {
				if (mInterface != null) {
					mInterface.onResult(GetNetData.GETDATA_STATE.OK, "成功", null);
				}
			} else if (mInterface != null) {
				mInterface.onResult(GetNetData.GETDATA_STATE.ERROR, Utils.isNull(mJsonObject, "resultInfo"), null);
			}
		} catch (Exception e) {
		}
	}

}
