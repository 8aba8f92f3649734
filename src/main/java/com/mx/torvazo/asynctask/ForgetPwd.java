/*
 * Asks the server to reset an account's password, where the account is identified by phone or
 * email. go sends an asynchronous POST with the stored token, the identifier and the new password.
 * Start, failure and success are reported through the AsyEvent passed to the constructor: a ret of
 * "true" calls onSuccess with an empty string, and anything else calls onFailure with the server's
 * msg.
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

public class ForgetPwd {
	
	
	 private final HttpUtils http = new HttpUtils();
	 private Context mContext;
	 private AsyEvent mEvent;
	 /**
	  * Holds the last parsed server msg; until one is read it is null, so an empty reply calls
	  * onFailure with null.
	  */
	 private String  msg;
	 private boolean bSuccessful = false;
	 
	 public ForgetPwd(Context context, AsyEvent event){
		 
		 mContext = context;
		 mEvent = event;
	 }
	
	public void go(String cmfg, String emailOrPhoneNumber, String newptw){
		
		// Without network nothing is reported to mEvent.
		if (!Utils.isNetworkConnected(mContext)) 
			  return;
		
		String token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");		
		RequestParams params = new RequestParams();		
    	params.addBodyParameter("token", token);
    	// Any cmfg other than "phone" sends the identifier as user.email.
    	if ("phone".equals(cmfg))
    		 params.addBodyParameter("user.phone", emailOrPhoneNumber);
    	else
    		params.addBodyParameter("user.email", emailOrPhoneNumber);
    	
    	params.addBodyParameter("user.password", newptw);
    	// Sets a 10000 ms timeout on this HttpUtils instance.
    	http.configTimeout(10000);
    	http.send(HttpRequest.HttpMethod.POST,
			"http://www.server.example/findPassword.action", params,
			new RequestCallBack<String>() {
		

		@Override
		public void onStart() {  
			 mEvent.onStart();
		  }
				 
		@Override
		public void onFailure(HttpException error, String message) {
			mEvent.onFailure(message);		}
				
			
		@Override
		 public void onSuccess(ResponseInfo<String> responseInfo) {
			 String result = responseInfo.result;
	    	 if(result == null || result.length() == 0  ) {				    
			    	mEvent.onFailure(msg);						    
			  }else {
				  JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
				
			    	String responseStr = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
			    	if(responseStr.equals("true")) {				    
			    	  bSuccessful = true;				    	
			         }else{
			    	    msg = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "msg");
			    	    bSuccessful = false;
			    										
		    		}
			    	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			     
	    		// If parsing threw, bSuccessful keeps its previous value, which is false on the
	    		// first call.
	    		if (bSuccessful)
		    	      mEvent.onSuccess("");
		    	else
		    		  mEvent.onFailure(msg);
	     
		    }
	
			
		}
		});
	 }
}
