/*
 * Searches groups by a code or text and hands the parsed results to a SearchMemberEvent, showing a
 * blocking progress dialog while the request runs. asyExcue reads the token and sends an
 * asynchronous POST through HttpUtils, and the callback builds a StudyCluster for each entry in
 * groups. The dialog is shown from the request's onStart and closed in both onSuccess and
 * onFailure.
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
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCluster {
	private final HttpUtils http = new HttpUtils();
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private String mUrl = "http://www.appserver.example/search_group.action";
	private String mContent;
	private String cluster_type;
	private StudyCluster mCluster;


	/**
	 * content becomes the groupcode request parameter; publictype is kept in cluster_type.
	 */
	public SearchCluster(Context context, String content, String publictype) {
		this.mContext = context;
		this.mContent = content;
		this.cluster_type = publictype;
	}

	public void asyExcue(final SearchMemberEvent event) {
		// When StudyApplication.mIsNetConnect is false, nothing is sent and the event is never
		// called, so the caller gets no result at all.
		if (StudyApplication.mIsNetConnect) {
			// The token is read on each call from com.campus.conmon.PreferencesUtils, which is why
			// the JSON helper below is written with its full package name.
			String tokenString = PreferencesUtils.getSharePreStr(mContext,
					"EncodeStr");
			RequestParams params = new RequestParams();
			params.addBodyParameter("groupcode", mContent);
			params.addBodyParameter("token", tokenString);

			http.send(HttpRequest.HttpMethod.POST, mUrl, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onFailure(HttpException error, String msg) {

							cancleProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							cancleProgressDialog();
							String result = responseInfo.result;
							if (result != null && result.length() != 0) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									String ret = com.mx.torvazo.utils.PreferencesUtils.isNull(
											jsonObject, "ret");
									// event.onReslut is reached only when ret is "true"; other ret
									// values and parse errors, which the empty catch swallows,
									// produce no callback, while an empty groups array still
									// yields an empty list.
									if (ret != null && ret.equals("true")) {

										JSONArray jsonArray = jsonObject
												.getJSONArray("groups");
										List<StudyCluster> ls = new ArrayList<StudyCluster>();
										for (int i = 0; i < jsonArray.length(); i++) {
											// The entry's code becomes the cluster id, while
											// groupCode is read separately and stored as the group
											// code.
											String id = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"code");
											String name = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"name");

											String remark = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"remark");
											String manager = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"manager");
											String headPhoto = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"headphoto");
											String memberTotal = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"memberTotal");
											String groupCode = com.mx.torvazo.utils.PreferencesUtils.isNull(
													jsonArray.getJSONObject(i),
													"groupCode");
											
											
											StudyCluster cluster = new StudyCluster();
											cluster.setId(id);
											cluster.setName(name);
											cluster.setRemark(remark);
											cluster.setManager(manager);
											cluster.setHeadPhoto(headPhoto);
											cluster.setGroupMemberCount(memberTotal);
											cluster.setGroupCode(groupCode);
											ls.add(cluster);
										}
										event.onReslut(ls);
									}
								} catch (Exception e) {
								}
							}
						}
					});
		}
	}

	/**
	 * The dialog is created lazily with the refreshing label and cannot be dismissed by a touch
	 * outside it; cancleProgressDialog clears the field, so each request builds a fresh dialog.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mContext
					.getString(R.string.pull_to_refresh_footer_refreshing_label));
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

	/**
	 * Receives the parsed group list, and only when the search succeeds.
	 */
	public interface SearchMemberEvent {
		public void onReslut(List<StudyCluster> list);
	}
}
