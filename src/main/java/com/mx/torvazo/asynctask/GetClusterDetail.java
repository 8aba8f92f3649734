/*
 * Posts a group code and the saved token to the server, turns the returned "groups" array into
 * StudyCluster objects, writes each one to the local cluster database and then hands the whole
 * list to a GetDetailEvent. A ProgressDialog is shown when the request starts and dismissed on
 * failure, or on success before parsing begins. Nothing is sent while
 * StudyApplication.mIsNetConnect is false. The callback fires only when the response's ret field
 * is "true", and any parse error is swallowed, so in those cases the caller hears nothing back.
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
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：获取群信息
 */
public class GetClusterDetail{
    
	/**
	 * Receives the parsed clusters at most once per asyExcue call. It is called only on a
	 * successful response with ret "true", and the list is empty when "groups" is an empty array.
	 */
	public interface GetDetailEvent{
    	public void onReslut(List<StudyCluster> result);
    }
    
    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * One HttpUtils per instance, reused by every asyExcue call on it.
     */
    private final HttpUtils http = new HttpUtils();
    private String mUrl = "http://www.campus-portal.example/show_group.action";
    private StudyCluster mCluster;

    public GetClusterDetail(Context context) {
        mContext = context;
    }

    /**
     * Returns without any callback when offline, and groupcode goes to the server as the "code"
     * parameter.
     */
    public void asyExcue(final GetDetailEvent event, String groupcode) {
    	if(!StudyApplication.mIsNetConnect)return;
    	// The token comes from the "EncodeStr" preference through
    	// com.campus.conmon.PreferencesUtils and is sent unchanged.
    	String tokenString = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
        RequestParams p = new RequestParams();
        p.addBodyParameter("code", groupcode);
        p.addBodyParameter("token", tokenString);
        http.send(HttpRequest.HttpMethod.POST, mUrl, p, new RequestCallBack<String>() {

            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
             }

            @Override
            public void onFailure(HttpException error, String msg) {
            	// Only the dialog is closed here, because GetDetailEvent has no failure method and
            	// the caller is not told of the error.
            	cancleProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before parsing so it disappears even when the JSON below
                // throws.
                cancleProgressDialog();
                String result = responseInfo.result;
                // An empty body ends the call silently with no callback.
                if (null == result || 0 == result.length()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                	String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
                	if(null != ret && ret.equals("true")){
                            // getJSONArray throws when "groups" is missing, and the catch below
                            // then drops the response without calling the event.
                            JSONArray jsonArray = jsonObject.getJSONArray("groups");
                            StudyCluster cluster;
                            List<StudyCluster> ls = new ArrayList<StudyCluster>();
                            for(int i=0;i<jsonArray.length();i++){
                            	// The entry's "code" becomes the cluster id, while its separate
                            	// "groupCode" field is kept as the group code.
                            	String id = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"code");
                            	String name = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"name");
                            	String remark = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"remark");
                            	String manager = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"manager");
                            	String headPhoto = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"headphoto");
                            	String memberTotal = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"memberTotal");
                            	String groupCode = com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i),"groupCode");
                            	
                            	cluster = new StudyCluster();
                            	cluster.setId(id);
                            	cluster.setName(name);
                            	cluster.setRemark(remark);
                            	cluster.setManager(manager);
                            	cluster.setHeadPhoto(headPhoto);
                            	cluster.setGroupMemberCount(memberTotal);
                            	cluster.setGroupCode(groupCode);
                            	
                            	// Each cluster goes through deleteCluster and then insertCluster
                            	// inside the loop, so every item is written to the database before
                            	// the callback sees the list.
                            	DBManager.Instance(mContext).getClusterDb().deleteCluster(cluster);
                            	DBManager.Instance(mContext).getClusterDb().insertCluster(cluster);
                            	ls.add(cluster);
                            }
                            // Runs only after every entry has been parsed and stored, so a failure
                            // on any item means no list is delivered at all.
                            event.onReslut(ls);
                	}
                } catch (Exception e) {
                }
            }
        });
    }
    
    /**
     * Creates the dialog lazily. cancleProgressDialog sets the field back to null, so each request
     * builds a fresh indeterminate dialog with the refreshing label from resources.
     */
    private void showProgressDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
        }
        // Touching outside the dialog does not dismiss it while the request is running.
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (null != mProgressDialog) {
            mProgressDialog.show();
        }
    }

    /**
     * The null check makes repeated calls do nothing. Clearing the field forces showProgressDialog
     * to build a new dialog next time.
     */
    private void cancleProgressDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
