/*
 * Removes a group relationship on the server and mirrors the change locally. The constructor's
 * status picks the endpoint and the progress text: dismiss, login_out or del. asyExcue sends an
 * asynchronous POST. On a "true" reply, del lowers the stored member count and sends a notice to
 * the first listed member, while the other statuses delete the group and its notify messages from
 * the database. Each outcome posts an IClusterEvent with the same status, and the success event
 * carries the cluster.
 */
package com.mx.torvazo.asynctask;

import android.app.ProgressDialog;
import android.content.Context;

import com.campus.conmon.PreferencesUtils;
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
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class DelCluster {
	
	private final HttpUtils http = new HttpUtils();
	private Context mContext;
	private ProgressDialog mProgressDialog = null;
	private IClusterEvent.eClusterStatus eStatus;
	
	 /**
	  * Both stay empty for any other status; only the three branches below set the endpoint and
	  * dialog text.
	  */
	 private String mUrl = "";
	 private String promt = "";
	
	 public DelCluster(Context context, IClusterEvent.eClusterStatus status){
		 
		 mContext = context;
		 eStatus = status;
		 
		 if (eStatus == IClusterEvent.eClusterStatus.dismiss) {
			 mUrl          = "http://www.server.example/del_group.action";	
			 promt  = mContext.getString(R.string.dissolving)+"...";		 
		 }
		 else if (eStatus == IClusterEvent.eClusterStatus.login_out) {
			 mUrl          = "http://www.server.example/userdel_group.action";	
			 promt  = mContext.getString(R.string.exiting)+"...";	
		  }
		  else if (eStatus == IClusterEvent.eClusterStatus.del) {
				 mUrl          = "http://www.server.example/userdel_group.action";	
				 promt  = mContext.getString(R.string.deleting)+"...";				 
		  }
	 }
	 
	 
	 /**
	  * rousters lists the jids to remove and bshow decides whether a progress dialog appears.
	  * Without network the call returns at once and posts no event.
	  */
	 public void asyExcue(final StudyCluster cluster,  final List<StudyRouster> rousters, final boolean bshow){
		 
		 if (!StudyApplication.mIsNetConnect) 
			    return;
		 
		 String  tokenString = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");		
		 RequestParams params = new RequestParams();			 
		 
		 String usercode="";		 
		 if (rousters != null && rousters.size() > 0) {
			 for (int i =0; i < rousters.size(); i++)
				 usercode = usercode + rousters.get(i).getJid() +",";
			 // Drops the trailing comma, so jids a and b are sent as "a,b".
			 usercode = usercode.substring(0, usercode.length() - 1);
			   
			 // The jid parameter is only added when the list is non-empty.
			 params.addBodyParameter("jid", usercode);
		 }	
		 params.addBodyParameter("code", cluster.getId());
		 params.addBodyParameter("token", tokenString);
		


		 // Sets a 5000 ms timeout on this HttpUtils instance before sending.
		 http.configTimeout(5000);	 
		 http.send(HttpRequest.HttpMethod.POST,
					mUrl, params,
					new RequestCallBack<String>() {

		@Override
		public void onStart() {  
			if (bshow) 
				showProgressDialog();			  
		}

					 @Override
					 public void onLoading(long total, long current, boolean isUploading) {}

					 @Override
					 public void onFailure(HttpException error, String message) {
						 cancleProgressDialog();							
						 EventBus.getDefault().post(new IClusterEvent(eStatus, false));							
					 }
							
					 @Override
					 public void onSuccess(ResponseInfo<String> responseInfo) {
						 String result = responseInfo.result;
						// An empty reply posts a failure event.
						if(result == null || result.length() == 0  ) {				    
							    EventBus.getDefault().post(new IClusterEvent(eStatus, false));		  							    
						}else  {
						 try {
				    			JSONObject jsonObject = new JSONObject(result);//将字符串result转化为JSONObject对象
				    			String responseStr = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
				    			if(responseStr != null && responseStr.equals("true")) {				    
				    				
				    				// Removing members keeps the group and lowers its count by
				    				// exactly one, e.g. "5" becomes "4", however many jids were
				    				// sent; a non-numeric count throws into the catch below, which
				    				// reports failure.
				    				if (eStatus == IClusterEvent.eClusterStatus.del){
				    					int membercnt = Integer.valueOf(cluster.getGroupMemberCount());
				    					membercnt --;
				    					cluster.setGroupMemberCount(String.valueOf(membercnt));
				    					DBManager.Instance(mContext).getClusterDb().updateCluster(cluster);
				    				}
				    				else {
				    					// dismiss and login_out remove the group row and then its
				    					// notify messages, keyed by the group id.
				    					DBManager.Instance(mContext).getClusterDb().deleteCluster(cluster);	

						     			DBManager.Instance(mContext).getNotifyMessageDb().deleteNotifyMessage(cluster.getId());
				    					
				    				}
				    				  				    				
				    				
				    				
				    				// The logged-in account name becomes the sender of the removal
				    				// notice.
				    				String name = com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(mContext, "account_username");
				    				
				    			    if (eStatus == IClusterEvent.eClusterStatus.del){				    				
				        					//通知该员工，你已被删出改群	
				        					StudyMessage studyNotifyMessage= new StudyMessage();
				    	 					studyNotifyMessage.setTextContent(cluster.getId());
				    	 					studyNotifyMessage.setFromJID(name);
				    	 					studyNotifyMessage.setMessageTitle(cluster.getName());						
				    					
				    	 					// Only the first jid in rousters is addressed, so the
				    	 					// del status depends on a non-empty list.
				    	 					studyNotifyMessage.setToJid(rousters.get(0).getJid()); 
				    	 					studyNotifyMessage.setToName(rousters.get(0).getNickName()); 
				    	 					studyNotifyMessage.setLevel(2);
				    	 				    studyNotifyMessage.setMessageType(101);
				    	 				
				    	 		            // The notice is sent as its own async task; its
				    	 		            // outcome does not change the event posted below.
				    	 		            new  SendMessageAsynEx(mContext, studyNotifyMessage).execute("");		    				    
				    			    }
				    				
				    				
								    // The success event carries the cluster so listeners can tell
								    // which group changed.
								    IClusterEvent event=  new IClusterEvent(eStatus, true);
								    event.setCluster(cluster);
								    
									EventBus.getDefault().post(event );									
																	
									cancleProgressDialog();			
									
									
								} else {
									cancleProgressDialog();
									EventBus.getDefault().post(new IClusterEvent(eStatus, false));
								}
						}catch (Exception e) {
							// Parse, number and database errors all end here and are reported as
							// failure.
							e.getMessage();
							cancleProgressDialog();
							EventBus.getDefault().post(new IClusterEvent(eStatus, false));
						}						
					}
				}
			});	      	    	         
	 }
	 
	 
	//进度条
	private void showProgressDialog() {
		// Built once with the text chosen in the constructor.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(promt);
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
