/*
 * Creates a chat group on the server from a background task. onPreExecute shows a modal progress
 * dialog. doInBackground uploads the group's head photo, then posts the group fields, token and
 * member list synchronously. onPostExecute parses the reply. On success the group takes the
 * server-assigned code, its type and a member count, is stored in the local cluster table, and an
 * IClusterEvent with the constructor's status is posted as true; no network, a failed upload or an
 * empty reply post the same event as false.
 */
package com.mx.torvazo.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.campus.conmon.PreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result of doInBackground is null without network, the marker "error_pitcure" after a
 * failed upload, "" when the request throws, or otherwise the raw server reply.
 */
public class CreateCluster  extends AsyncTask<String, Void, String> {
	
	private final HttpUtils http = new HttpUtils();
	private StudyCluster mCluster;
	private List<StudyRouster> mRousters ;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	
	private IClusterEvent.eClusterStatus eStatus;
	private String publictype;
	
	private String mUrl= "http://www.server.example/create_usergroup.action"; 
	
	
	/**
	 * status is only echoed back in the posted events; mClusterType is sent as publictype and
	 * stored on the cluster.
	 */
	public CreateCluster(Context context, IClusterEvent.eClusterStatus status,  StudyCluster cluster,List<StudyRouster> rousters, String mClusterType){
		
		mContext = context;
		mCluster = cluster;
		mRousters = rousters;	
		eStatus  = status;
		publictype = mClusterType;
	}
	@Override
	  protected void onPreExecute() {
	
		showProgressDialog();
	
	  }

	@Override
	protected String doInBackground(String... params) {	
		 String result = "";
		 String usercode ="";
		 // Returning null here makes onPostExecute post a failure event without contacting the
		 // server.
		 if (!StudyApplication.mIsNetConnect)
			    return null;
		 
		 //先上传头像
		 String imgUrl = uploadImage(mCluster.getHeadPhoto());
		 // uploadImage returns null on a failed upload, which aborts with the marker; an empty
		 // photo path yields "", so the group is created with an empty headphoto.
		 if (imgUrl == null)
			  return "error_pitcure";
		  else 
			   mCluster.setHeadPhoto(imgUrl);
		 
		//进行网络连接
		 RequestParams params1 = new RequestParams();		
		 params1.addBodyParameter("jid", mCluster.getManager());
		 params1.addBodyParameter("name", mCluster.getName());
		 params1.addBodyParameter("headphoto", mCluster.getHeadPhoto());
		 params1.addBodyParameter("remark", mCluster.getRemark());
		 params1.addBodyParameter("password", "");			
		 params1.addBodyParameter("publictype", publictype);
		 
		 String tokenString = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");		
		
  	     params1.addBodyParameter("token", tokenString);
  	     
  		if (mRousters != null && mRousters.size() > 0) {
		  // Every member jid is followed by a comma, so members a and b give "a,b,".
		  for(int i =0; i< mRousters.size(); i++) 
			      usercode = usercode + mRousters.get(i).getJid()+",";
  			  
			      // usercode is only sent when at least one member was chosen.
			      params1.addBodyParameter("usercode", usercode);
		}				 
  		
  		try {
  			// sendSync blocks this worker thread; any exception leaves result as "", which
  			// onPostExecute treats as failure.
  			result = http.sendSync(HttpRequest.HttpMethod.POST, mUrl, params1).readString();
  		} catch (HttpException e) {
  			e.printStackTrace();
  		} catch (IOException e) {
  			e.printStackTrace();
  		} catch (Throwable e) {
  		}
  		return result;
	
	}
	
    @Override
	protected void onPostExecute(String result) {  	   	    	
    	
    	cancleProgressDialog();
    	   // Covers both the no-network null and the empty string left by a failed request.
    	   if(result == null || result.length() == 0  ) {    
    		    EventBus.getDefault().post(new IClusterEvent(eStatus, false));		  
    	   }else {
    	  try {

	      // Checked before parsing, since the marker is not JSON.
	      if (result.equals("error_pitcure")){
	    	   EventBus.getDefault().post(new IClusterEvent(eStatus, false));
	    	  return;			
  	      }
	    	    JSONObject jsonObject = new JSONObject(result);//将字符串result转化为JSONObject对象
	  		String responseStr = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
	  		
	  		// A missing or non-"true" ret only shows the server's msg and posts no event; a JSON
	  		// error is swallowed by the catch below, also without an event.
	  		if (responseStr != null && responseStr.equals("true")){// 建群成功
	  			String code = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "code");//取得code
	  			
	  			mCluster.setId(code);
	  			mCluster.setClustertype(publictype);
	  			// The stored count is the member list size plus one, e.g. three chosen members
	  			// give "4"; a null or empty list gives "1".
	  			if (mRousters == null)
	  			    mCluster.setGroupMemberCount("1");
	  			else
	  			    mCluster.setGroupMemberCount(String.valueOf(mRousters.size() + 1));
	  			
	  			DBManager.Instance(mContext).getClusterDb().insertCluster(mCluster);	    			
				EventBus.getDefault().post(new IClusterEvent(eStatus, true));		
				
	  		}else{
	  			//请求应答，连接不成功
	  			
	  			String msg = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "msg");//取得msg
				com.mx.torvazo.utils.PreferencesUtils.showMsg(mContext, msg);				
	  		}
	  		
		}catch (Exception e) {
			
		}  	      	 
      }   	
	 }	
    
    
    public String uploadImage(String localFile) {
    	  // An empty path means there is no photo to send; it returns "" rather than null so
    	  // creation continues.
    	  if (localFile.length() == 0)
    		    return "";
    	 String serverpath =  "http://files.server.example:5236/api/message?q=addfile";
    			 			 
    	    HttpBase httpBase = new HttpBase(mContext);  
    	    String responseStr = httpBase.uploadFile(localFile,  serverpath);
    	    
    	    // A null reply from uploadFile is reported as a failed upload.
    	    if (responseStr == null)
    	    	 return null;
    	    
    	    String picurl = "";
    	    try {    
    			JSONObject jsonObject = new JSONObject(responseStr);//将字符串responseStr转化为JSONObject对象
    			 String resultStr = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
    	    	 // Only a ret of "true" yields the url field; any other value, or malformed JSON,
    	    	 // returns null.
    	    	 if (resultStr != null && resultStr.equals("true"))
    	    		   picurl  =  com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "url");   
    	    	 else
    	    		    picurl = null;
    	    	 
    		}  catch (JSONException e) {     			
    			e.printStackTrace();
    			picurl = null;
    		}catch (Throwable e) {      			
    		}    	     	    	    	      	     
    	
    	    
			return picurl;					
	 }
    
   
      //进度条
	  	private void showProgressDialog() {
	  		// The dialog is built once and reused until cancleProgressDialog clears the field.
	  		if (mProgressDialog == null) {
	  			mProgressDialog = new ProgressDialog(mContext);
	  			mProgressDialog.setIndeterminate(true);
	  			mProgressDialog.setMessage(mContext.getString(R.string.founding) + "...");
	  		}
	  		mProgressDialog.setCanceledOnTouchOutside(false);
	  		if (mProgressDialog != null) {
	  			mProgressDialog.show();
	  		}
	  	}
	  	
	  	private void cancleProgressDialog() {
	  		if (mProgressDialog != null) {
	  			mProgressDialog.dismiss();
	  			// Clearing the field lets a later showProgressDialog build a fresh dialog.
	  			mProgressDialog = null;
	  		}
	  	}
}
