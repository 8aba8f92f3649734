/*
 * Checks a verification code against the server with HttpUtils and reports through AsyEvent:
 * onStart when the request begins, then onSuccess("") or onFailure with a message. The
 * two-argument go sends the code and signature as query parameters; the three-argument go adds the
 * phone and the stored token as body parameters. bSuccessful and msg are fields shared by both
 * overloads and are set by each response before the result is reported.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeCheck {
	private final HttpUtils http = new HttpUtils();
	private AsyEvent mEvent;
	private Context mContext;
	/**
	 * These two fields are not reset at the start of go, so a reused instance starts from the
	 * previous response's values.
	 */
	private boolean bSuccessful = false;
	private String msg = "";
	public CodeCheck(Context context,AsyEvent event)
	{
		mContext = context;
		mEvent = event;
	}
	
	public void go(String code,String signature)
	{
		// When offline this overload returns without calling mEvent at all.
		if (Utils.isNetworkConnected(mContext)) {
			RequestParams p = new RequestParams();
			p.addQueryStringParameter("user.vcode",code);
			p.addQueryStringParameter("user.signature",signature);
			// Ten second timeout for this request.
			http.configTimeout(10*1000);
			http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/checkvcode.action",p,
			new RequestCallBack<String>(){
				@Override
				public void onStart() {
					mEvent.onStart();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure reports a fixed message; the server's msg is not used.
					mEvent.onFailure("验证失败");
				}
				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					String result= responseInfo.result;
					if( result == null || result.length() == 0)
					{
						// An empty body reports the current msg, which is empty on first use.
						mEvent.onFailure(msg);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						// Any ret other than "true" takes the server's msg as the failure text.
						if(!ret.equals("true"))
						{
							msg = PreferencesUtils.isNull(jsonObject, "msg");
							bSuccessful =false;
						}else
							bSuccessful =true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The callback is chosen after the try block, so it reflects whatever the
					// parse set.
					if( bSuccessful )
						mEvent.onSuccess("");
					else
						mEvent.onFailure(msg);
				}
			});
		}
	}

	public void go(String phone,String code,String signature)
	{
		try {

			// Unlike the two-argument overload, going offline here is reported as a failure at
			// once.
			if (!Utils.isNetworkConnected(mContext)) {
				mEvent.onFailure("请检查您的网络状态");
				return;
			}	

			// The token comes from the shared preference "EncodeStr".
			String token = com.campus.conmon.PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
			RequestParams p=new RequestParams();
			p.addBodyParameter("token",token);
			p.addBodyParameter("user.phone",phone);
			p.addBodyParameter("user.vcode",code);
			p.addBodyParameter("user.signature",signature);
			http.configTimeout(10*1000);
			http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/checkvcode.action",p,
			new RequestCallBack<String>(){
				@Override
				public void onStart() {
					mEvent.onStart();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					mEvent.onFailure("验证失败");
				}
				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					String result= responseInfo.result;
					if( result == null || result.length() == 0)
					{
						mEvent.onFailure("");
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						// Comparing from the literal side means a null ret counts as failure
						// instead of throwing.
						if(!"true".equals(ret)){
							msg = PreferencesUtils.isNull(jsonObject, "msg");
							bSuccessful =false;
						}else{
							bSuccessful =true;
						}
					} catch (Exception e) {
						// A body that cannot be parsed reports a generic failure message.
						msg = "验证失败";
						e.printStackTrace();
					}
					
					if( bSuccessful )
						mEvent.onSuccess("");
					else
						mEvent.onFailure(msg);
				}
			});
		} catch (Exception e) {
			mEvent.onFailure("验证失败,请检查网络状态");
			e.printStackTrace();
		}
		
	}
}
