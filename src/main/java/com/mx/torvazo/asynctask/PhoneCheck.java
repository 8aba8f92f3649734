/*
 * Asks the server to send an SMS verification code and reports the result through AsyEvent. go
 * checks connectivity first, then posts the phone, signature, operation type and stored token. It
 * reads the asynchronous reply this way: ret equal to "true" means success; otherwise the server's
 * msg is passed to onFailure.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.campus.conmon.PreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheck {
	private final HttpUtils http = new HttpUtils();
	/**
	 * The outcome flag and failure text are fields, so their values carry over between calls on
	 * the same instance.
	 */
	private boolean bSuccessful = false;
	private String msg = "";
	private Context mContext;
	private AsyEvent mEvent;

	public PhoneCheck(Context mContext, AsyEvent mEvent) {
		super();
		this.mContext = mContext;
		this.mEvent = mEvent;
	}

	/**
	 * 发送手机验证码，type:操作类型
	 * */
	public void go(String phoneNumb, String signature, int type) {
		try {
			// With no network connection, failure is reported at once and onStart is never called.
			if (Utils.isNetworkConnected(mContext)==false) 
			{
				mEvent.onFailure("请检查您的网络状态");
				return;
			}
			String token = PreferencesUtils.getSharePreStr(mContext,
					"EncodeStr");
			RequestParams p = new RequestParams();
			p.addBodyParameter("user.phone", phoneNumb);
			p.addBodyParameter("user.signature", signature);
			p.addBodyParameter("type", String.valueOf(type));
			p.addBodyParameter("token", token);
			// The 10000 ms timeout is set on the shared HttpUtils before every send.
			http.configTimeout(10000);
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.service.example/sendvcode.action", p,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							mEvent.onStart();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mEvent.onFailure("发送验证码失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							String strResult = result.result;
							if (strResult == null || strResult.length() == 0) {
								mEvent.onFailure("发送验证码失败");
							}else{
								try {
									JSONObject jsonObject = new JSONObject(
											strResult);
									String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(
											jsonObject, "ret");
									if (!ret.equals("true")) {
										msg = com.mx.torvazo.utils.PreferencesUtils.isNull(
												jsonObject, "msg");
										bSuccessful = false;
									} else {
										bSuccessful = true;
									}
								} catch (JSONException e) {
									// On unparsable JSON only msg is replaced. bSuccessful keeps
									// its previous value, which is false on a fresh instance.
									msg = "发送验证码失败";
									e.printStackTrace();
								}
								if (bSuccessful) {
									mEvent.onSuccess("验证码发送成功");
								} else {
									mEvent.onFailure(msg);
								}
							}
						}
					});
		} catch (Exception e) {
			// This is reached only if building or dispatching the request throws. Errors during
			// the request itself arrive through the onFailure callback above.
			mEvent.onFailure("发送验证码失败,请检查网络状态");
			e.printStackTrace();
		}
	}
}
