/*
 * Deletes a friend on the server from a background task. When the server does not refuse, the
 * friend is removed from the in-memory friend group and the local roster table, and an
 * IRosterEvent is posted. doInBackground returns 1 without network, 0 when deleteUser succeeds and
 * -1 otherwise. onPostExecute reacts only to 1, by showing a network error message.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.http.HttpResponseResult;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DelRousterAsyn  extends AsyncTask<String, Void, Integer>{
	
	private StudyRouster  mRouster;
	private Context       mContext;
	
	
	public DelRousterAsyn(StudyRouster rouster, Context context){
		
		mRouster = rouster;
	    mContext = context;
		
	}
	
	

	@Override
	protected Integer doInBackground(String... params) {
		
		if(!StudyApplication.mIsNetConnect) {			
			return 1;			
		}else if (deleteUser(mRouster))
			
		    return 0;
		else return -1;		
	}
	
	
	
	  @Override
      protected void onPreExecute() {}
      @Override   
      protected void onPostExecute(Integer  code) {  
    	  
    	  if (code == 1) 
    		   PreferencesUtils.showMsg(mContext, mContext.getString(R.string.net_error));
    	  
      }  
    
  //删除好友
	public boolean deleteUser(StudyRouster rouster) {


		
		// 连接服务器
		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
        
		// The token, the friend's jid and the trimmed logged-in username are sent as form pairs.
		String  tokenString = com.campus.conmon.PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
		NameValuePair token = new BasicNameValuePair("token", tokenString);
		
		NameValuePair jidNameValuePair = new BasicNameValuePair("jid",
	    	 rouster.getJid());
		
		String username = PreferencesUtils.getSharePreStr(mContext, "account_username");		
		username = username.trim();
		NameValuePair account_username = new BasicNameValuePair("username", username);		
		
		serverparams.add(token);
		serverparams.add(jidNameValuePair);	
		serverparams.add(account_username);	
		
				    
		HttpResponseResult httpResponseResult = null;
		HttpBase  httpBase = new HttpBase(mContext);
		
		
		String serverpath = "http://www.server.example/del_user_friends.action";
		// HttpPost runs on the worker thread, and its result is used directly; a null result
		// counts as failure.
		httpResponseResult = httpBase.HttpPost(serverpath, serverparams); 
	
		
		if (httpResponseResult == null)   	 
			 return false;  
		
		try {
			JSONObject jsonObject = new JSONObject(httpResponseResult.getReturnStr());//将字符串result转化为JSONObject对象
			String responseStr = PreferencesUtils.isNull(jsonObject, "ret");
			//删除失败
			if (responseStr.equals("false")) {					
			  return false;			
			}
		 
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		// The friend group is looked up by its fixed key. If it is absent, the server deletion
		// still returns true, but nothing local changes.
		StudyGroup rousterGroup = KernerHouse.instance().findRousterGroup("wdhy");   			
	    if (rousterGroup != null) {	  	
	    	rousterGroup.deleteRouster(rouster);
	     //删除数据库中人员
	    	DBManager.Instance(mContext).getRousterDb().deleteRouster(rousterGroup.getId(), rouster.getJid());				
         //通知ui更新	    	
	    	EventBus.getDefault().post(new IRosterEvent(2));
	    	 
	    	}
		 
	   return true;
	   
	}
}
