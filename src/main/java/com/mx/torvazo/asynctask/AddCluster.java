/*
 * Sends a request that adds the chosen contacts to a group, through xUtils HttpUtils, after
 * checking the network flag and a limit of 200 members. When the server answers with ret "true",
 * the cluster's member count is raised by the number of contacts, the cluster is updated or
 * inserted in the local database, and an IClusterEvent carrying the constructor's status is
 * posted. Every failure path posts an add event with false. A progress dialog is shown when the
 * request starts and dismissed when it ends.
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
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class AddCluster {
	private StudyCluster mCluster;
	private Context     mContext;
	private final HttpUtils http = new HttpUtils();
	private String      mUrl       = "http://www.app-server.example/useradd_group.action";
	/**
	 * Only the success event carries this status; failure events always use add.
	 */
	private IClusterEvent.eClusterStatus eStatus;
	public AddCluster(Context context,IClusterEvent.eClusterStatus e)
	{
		mContext = context;
		eStatus = e;
	}
	
	public void asyExcue(final StudyCluster  cluster,final List<StudyRouster> ls){
		// When the flag is false, nothing is sent and no event is posted.
		if (StudyApplication.mIsNetConnect) {
			// 检测总的成员数加一起是否大于200
			int count=0;
			// An empty count counts as 0; a count of "195" plus 6 contacts gives 201, which shows
			// the limit message and sends nothing, while 5 contacts gives exactly 200 and goes
			// ahead.
			if (cluster.getGroupMemberCount().length()>0) {
				count=Integer.valueOf(cluster.getGroupMemberCount());
			}
			if ((count+ls.size())>200) {
				PreferencesUtils.showMsg(mContext, mContext.getString(R.string.group_most_members));
			}else {
				String tokenString = com.campus.conmon.PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
				RequestParams p = new RequestParams();
				String usercode = "";
				// Each jid is followed by a comma, so contacts a and b send "a,b,"; when the list
				// is empty the jid parameter is left out.
				if (ls != null && ls.size() > 0) {
					for (int i = 0; i < ls.size(); i++) {
						usercode += ls.get(i).getJid() + ",";
					}
					p.addBodyParameter("jid", usercode);
				}
				p.addBodyParameter("code", cluster.getId());
				p.addBodyParameter("token", tokenString);
				//设置超时时间
				http.configTimeout(5000);
				http.send(HttpRequest.HttpMethod.POST,mUrl,p,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								showProgressDialog();
							}
							
							@Override
							public void onLoading(long total, long current,boolean isUploading) {
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								cancleProgressDialog();
								EventBus.getDefault().post(
										new IClusterEvent(IClusterEvent.eClusterStatus.add,false));
							}
							
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								cancleProgressDialog();
								String result = responseInfo.result;
								if(result==null || result.length() == 0)
								{
									EventBus.getDefault().post(
											new IClusterEvent(IClusterEvent.eClusterStatus.add,false));
									return;
								}
								  
								try {
									JSONObject jsonObject = new JSONObject(result);
									String ret = PreferencesUtils.isNull(
											jsonObject, "ret");
									if (ret != null && ret.equals("true")) {
										// The count is parsed again and stored back as a string,
										// so later calls check the limit against the new total.
										int count = Integer.valueOf(cluster.getGroupMemberCount());
										count += ls.size();
										cluster.setGroupMemberCount(String.valueOf(count));
										String login = PreferencesUtils.getSharePreStr( mContext,"account_username").trim();
										// When the logged-in account manages the group, the
										// cluster is already stored and is updated; otherwise it
										// is inserted as a new row.
										if (cluster.getManager().equals(login)) {
											DBManager.Instance(mContext).getClusterDb().updateCluster(cluster);
										}else{
											DBManager.Instance(mContext).getClusterDb().insertCluster(cluster);
										}
										EventBus.getDefault().post(new IClusterEvent(eStatus,true));
									} else {
										EventBus.getDefault().post(
												new IClusterEvent(IClusterEvent.eClusterStatus.add,false));
									}
								} catch (Exception e) {
									EventBus.getDefault().post(
											new IClusterEvent(IClusterEvent.eClusterStatus.add,false));
								}
							}
						});
			}
		}
	}
	
	private ProgressDialog mProgressDialog;
	/**
	 * The dialog is created once and reused until cancleProgressDialog clears it.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(new StringBuilder(mContext.getString(R.string.joining)).append("...").toString());
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}
	private void cancleProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the reference makes the next show build a fresh dialog.
			mProgressDialog = null;
		}

	}
}
