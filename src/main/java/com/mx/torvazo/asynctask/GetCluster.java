/*
 * Downloads the logged-in user's group list and replaces the local cluster table with it. asyExcue
 * posts the jid, an empty ver and the token asynchronously. On a "true" reply the table is
 * cleared, each entry of the groups array is mapped onto a StudyCluster and inserted, and an
 * IClusterEvent with the constructor's status is posted. A transport failure posts the same event;
 * an empty, refused or malformed reply posts nothing.
 */
package com.mx.torvazo.asynctask;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCluster {
	
	
	private final HttpUtils http = new HttpUtils();
	private StudyCluster mCluster;
	private Context mContext;
	private IClusterEvent.eClusterStatus eStatus;
	private ProgressDialog mProgressDialog;
	
	private String  mUrl= "http://www.server.example/get_group.action"; 
	private String publictype;
	
	public GetCluster(Context context, IClusterEvent.eClusterStatus status,  String mClusterType){
		
		mContext = context;		
		eStatus  = status;
		publictype = mClusterType;
	}

	public void asyExcue(final boolean bProgress){
		 if (!StudyApplication.mIsNetConnect) 
			    return ;
		
		 // The stored account name is trimmed before it is sent as jid.
		 String jid = PreferencesUtils.getSharePreStr(mContext, "account_username");		 
		 jid = jid.trim();	
		 String  tokenString = com.campus.conmon.PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
		 
		 RequestParams requestParams = new RequestParams();			
		 requestParams.addBodyParameter("jid", jid);
		 requestParams.addBodyParameter("ver", "");
		 requestParams.addBodyParameter("token", tokenString);		 
		
		 http.configTimeout(5000);			 
		 http.send(HttpRequest.HttpMethod.POST, mUrl, requestParams, new RequestCallBack<String>() {
		
		@Override
		public void onStart() {  
			 if (bProgress)
			    showProgressDialog();
		  }
		
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		  }
		
		@Override
		public void onFailure(HttpException error, String message) {
			  cancleProgressDialog();
	    	  // Failure uses the same single-argument event as success, so it carries no outcome
	    	  // flag.
	    	  EventBus.getDefault().post(new  IClusterEvent(eStatus));		  							    
		  }
		
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			  // Dismissed before parsing, so the dialog closes even when the reply is rejected.
			  cancleProgressDialog();
			  String result = responseInfo.result;				
	    	  if(result != null && result.length() != 0  ) {				    
			  try {
				  
					JSONObject jsonObject = new JSONObject(result);//将字符串result转化为JSONObject对象
			    	String responseStr = PreferencesUtils.isNull(jsonObject, "ret");
			    	if(responseStr != null && responseStr.equals("true")) {				    	
			    		
			    		JSONArray jsonArray = jsonObject.getJSONArray("groups");
			    		// All local groups are deleted before inserting. An exception partway
			    		// through the loop leaves only the groups inserted so far, and no event is
			    		// posted.
			    		DBManager.Instance(mContext).getClusterDb().deleteAllCluster();
			    		
				        // One StudyCluster instance is refilled on each pass and handed to
				        // insertCluster each time.
				        StudyCluster cluster = new StudyCluster();
				        
			    		for (int i=0; i < jsonArray.length(); i++) {
			    			String code          =       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "code");//取得code
			    			String name        =       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "name");
			    			String remark    =       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "remark");
			    			String manager  =       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "manager");
			    			String headphoto=       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto");
			    			// memberTotal becomes the member count and groupCode the group code;
			    			// each group's type comes from its own publictype field.
			    			String groupCnt=       PreferencesUtils.isNull(jsonArray.getJSONObject(i), "memberTotal");
			    			String groupversion=   PreferencesUtils.isNull(jsonArray.getJSONObject(i), "groupCode");
			    			String clustertype=    PreferencesUtils.isNull(jsonArray.getJSONObject(i), "publictype");
			    			
			    			cluster.setId(code);
			    			cluster.setName(name);
			    			cluster.setRemark(remark);
			    			cluster.setManager(manager);			    			
			    			cluster.setHeadPhoto(headphoto);
			    			cluster.setGroupMemberCount(groupCnt);
			    			 cluster.setGroupCode(groupversion);
			    			cluster.setClustertype(clustertype);
			    			
			    			DBManager.Instance(mContext).getClusterDb().insertCluster(cluster);	    				    			
			    		}
			    		
			    	    // Posted once, after every group is inserted.
			    	    EventBus.getDefault().post(new  IClusterEvent(eStatus));
			    	         	    	   
			     }
		    }catch (Exception e) {
		    }		  
	    }
	   }
	  });	  				 	
	}
	
	//进度条
	private void showProgressDialog() {
		// The dialog is built once with the refreshing label and reused until cancleProgressDialog
		// clears the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}
	
	private void cancleProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}	
}
