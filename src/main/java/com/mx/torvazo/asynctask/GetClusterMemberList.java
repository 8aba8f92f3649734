/*
 * Loads the members of one study group. It posts the cluster's id and the saved token, maps each
 * entry of the returned "lists" array onto a StudyRouster through setRousterJsonData, and delivers
 * the list to a ClusterMemberEvent. The ProgressDialog flow is the same as in GetClusterDetail:
 * shown at start, dismissed on failure or before parsing. No request is made while offline. The
 * callback fires only for ret "true", and on failure or a parse error no callback is made.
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
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：获取群成员列表信息
 */
public class GetClusterMemberList {
    
    /**
     * Called once with every parsed member, and only after the whole array has been read without
     * an exception.
     */
    public interface ClusterMemberEvent{
    	public void onReslut(List<StudyRouster> result);
    }
    
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private final HttpUtils http = new HttpUtils();
    private String mUrl = "http://www.campus-portal.example/get_group_users.action";
    private StudyCluster mCluster;

    public GetClusterMemberList(Context context) {
        mContext = context;
    }

    /**
     * cluster must not be null, because its getId() is sent as the "code" parameter before any
     * request is made.
     */
    public void asyExcue(StudyCluster cluster, final ClusterMemberEvent event) {
    	if(!StudyApplication.mIsNetConnect)return;
    	String jid = PreferencesUtils.getSharePreStr(mContext, "account_username");
    	jid = jid.trim();
    	// The token is read through com.campus.conmon.PreferencesUtils, not through the utils
    	// class imported above.
    	String tokenString = com.campus.conmon.PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
        RequestParams p = new RequestParams();
        p.addBodyParameter("code", cluster.getId());
        p.addBodyParameter("ver", "");
        p.addBodyParameter("token", tokenString);
        // The 5000 ms timeout is set on the shared HttpUtils before every send, so it applies to
        // this request and to any later use of the same instance.
        http.configTimeout(5000);
        http.send(HttpRequest.HttpMethod.POST, mUrl, p, new RequestCallBack<String>() {

            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
             }

            @Override
            public void onFailure(HttpException error, String msg) {
            	cancleProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed first so it goes away even if parsing fails below.
                cancleProgressDialog();
                String result = responseInfo.result;
                if (null == result || 0 == result.length()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                	String ret = PreferencesUtils.isNull(jsonObject, "ret");
                	if(null != ret && ret.equals("true")){
                            // The member array is named "lists" here, not "groups" as in the group
                            // detail response.
                            JSONArray jsonArray = jsonObject.getJSONArray("lists");
                            List<StudyRouster> studyRousters = new ArrayList<StudyRouster>();
                            StudyRouster rouster;
                            for(int i=0;i<jsonArray.length();i++){
                            	 rouster = new StudyRouster();
                            	 // setRousterJsonData can throw on a bad level value. That aborts
                            	 // the loop, and the catch below then drops the whole list.
                            	 setRousterJsonData(rouster,jsonArray.getJSONObject(i));
                            	 studyRousters.add(rouster);
                            }
                            event.onReslut(studyRousters);
                	}
                } catch (Exception e) {
                }
            }
        });
    }

    private void showProgressDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (null != mProgressDialog) {
            mProgressDialog.show();
        }
    }

    private void cancleProgressDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
    /**
     * Copies the member's fields from the JSON keys onto the rouster, using
     * PreferencesUtils.isNull to read each key.
     */
    private void setRousterJsonData(StudyRouster r,JSONObject jsonObject){
    	r.setJid(PreferencesUtils.isNull(jsonObject,"jid"));
    	r.setNickName(PreferencesUtils.isNull(jsonObject,"nickname"));
    	r.setHeadUrl(PreferencesUtils.isNull(jsonObject,"himg"));
    	r.setSex(PreferencesUtils.isNull(jsonObject,"sex"));
    	r.setBDAY(PreferencesUtils.isNull(jsonObject,"bday"));
    	r.setLocal(PreferencesUtils.isNull(jsonObject,"local"));
    	r.setSignature(PreferencesUtils.isNull(jsonObject,"signature"));
    	r.setNote(PreferencesUtils.isNull(jsonObject,"note"));
    	r.setPhone(PreferencesUtils.isNull(jsonObject,"phone"));
    	r.setROLE(PreferencesUtils.isNull(jsonObject,"role"));
    	r.setORGNAME(PreferencesUtils.isNull(jsonObject,"orgname"));
    	// An empty level string leaves the level unset. A numeric string such as "3" becomes 3,
    	// while a non-numeric one throws NumberFormatException out of this method.
    	String level = PreferencesUtils.isNull(jsonObject,"level");
    	if(level.length() > 0)
    		r.setLevel(Integer.valueOf(level));
    }
}
