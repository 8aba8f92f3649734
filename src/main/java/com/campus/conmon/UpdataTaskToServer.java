/*
 * Submits a task to the server over HTTP. sendTaskToServer checks connectivity, stores the task
 * fields in mDataStruct and shows a progress dialog. It then takes one of three paths: posting the
 * task JSON directly when type is 0, posting it with a resource id when the content is already an
 * http(s) address, or first uploading the local file through AddUploadTask and posting with the
 * returned rmsCode. UploadTask sends the JSON and reports the server's resultFlag to
 * AddTaskInterface; on a conflict it asks the user and resends with the force flag. upDateTask and
 * the forced retry read mDataStruct and mBforce, so they always see the fields of the latest
 * sendTaskToServer call.
 */
package com.campus.conmon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.campus.http.HttpBase;
import com.campus.http.NetworkControl;
import com.campus.progress.CashProgress;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataTaskToServer {
	private Context mContext;
	private AddTaskInterface mTaskInterface;
	private CashProgress mProgress;
	/**
	 * Shared snapshot of the latest submission; upDateTask and the conflict retry read task fields
	 * from here rather than from their own parameters.
	 */
	private AddTaskDataStuct mDataStruct = new AddTaskDataStuct();
	/**
	 * Set on every sendTaskToServer call, so a normal submission after a forced retry goes back to
	 * false; when true the envelope's commDesc is "FORCE".
	 */
	private boolean mBforce = false;
	private int infoType = 1;// 为0时附带 exectype=0

	public UpdataTaskToServer(Context content, AddTaskInterface taskInterface) {
		this.mContext = content;
		mProgress = new CashProgress(mContext);
		mTaskInterface = taskInterface;
	}

	/**
	 * Read only when upDateTask builds the JSON, so it must be set before submitting; it persists
	 * for all later submissions on this instance.
	 */
	public void setInfoType(int type) {
		try {
			infoType = type;
		} catch (Exception e) {
		}
	}

	/**
	 * Overwrites every field of the shared mDataStruct, replacing whatever an earlier submission
	 * stored.
	 */
	private void iniDatas(String taskuuid, String taskname, String content,
			String areaid, String typestr, int len, String startTime, int type,
			String drId, String exes) {
		try {
			mDataStruct.mTTypeInt = type;
			mDataStruct.mTUuidString = taskuuid;
			mDataStruct.mTContentString = content;
			mDataStruct.mTAreaString = areaid;
			mDataStruct.mUpTaskTypeString = typestr;
			mDataStruct.mTlen = len;
			mDataStruct.mTStartTimeString = startTime;
			mDataStruct.mResIdString = drId;
			mDataStruct.mExcueCount = exes;
			mDataStruct.mTNameString = taskname;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendTaskToServer(String taskuuid, String taskname,
			String content, String areaid, String typestr, int len,
			String startTime, int type, String drId, String exes, boolean isFORCE) {
		if (!NetworkControl.getNetworkState(mContext)) {
			Toast.makeText(mContext, "没有可用网络！", Toast.LENGTH_SHORT).show();
		} else {
			iniDatas(taskuuid, taskname, content, areaid, typestr, len,
					startTime, type, drId, exes);
			mBforce = isFORCE;
			// The dialog stays open until a response handler dismisses it.
			mProgress.showProgress("正在提交...");
			if (type == 0) {
				upDateTask(0, 0, taskuuid);
			} else {
				if (content.indexOf("http://") == 0
						|| content.indexOf("https://") == 0) {
					upDateTask(1, 0, drId);
				} else {
					uploadFile(content, 0, taskuuid);
				}

			}
		}
	}

	/**
	 * @param type
	 *            0:直接提交任务内容，1：提交资源Id
	 * @param ipos
	 *            任务位置
	 * @param drId
	 *            资源Id
	 */
	public void upDateTask(int type, int ipos, String drId) {
		// The task id always comes from the stored struct; drId only becomes resid when type is 1.
		String uuid = mDataStruct.mTUuidString;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("command", "mTaskUpload");
			if (mBforce)
				jsonObject.put("commDesc", "FORCE");
			else
				jsonObject.put("commDesc", "mTaskUpload");
			jsonObject.put("sid", PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));// 终端号
			jsonObject.put("timeStamp", Utils.GetTimeStamp());// 时间戳
			jsonObject.put("encodeStr", PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			jsonObject.put("sim", "13800000000");// sim卡识别号
			JSONObject jsonData = new JSONObject();
			jsonData.put("outputid", mDataStruct.mTAreaString);
			jsonData.put("deviceid", PreferencesUtils.getSharePreStr(mContext, "DEVICE_ID"));
			jsonData.put("schoolid", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			jsonData.put("tasktype", mDataStruct.mUpTaskTypeString);
			// exectype is added only when setInfoType(0) was called; otherwise the key is absent.
			if (infoType == 0) {
				jsonData.put("exectype", 0);
			}
			// Type 0 sends the content inline with timelong 0; type 1 sends empty content plus the
			// stored length, and the resource is referenced by resid.
			if (type == 0) {
				jsonData.put("taskcontent", mDataStruct.mTContentString);
				jsonData.put("timelong", 0);
			} else {
				jsonData.put("taskcontent", "");
				jsonData.put("timelong", mDataStruct.mTlen);
			}
			jsonData.put("taskid", uuid);
			jsonData.put("creater", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			jsonData.put("pstarttime", mDataStruct.mTStartTimeString);
			jsonData.put("planid", "");

			jsonData.put("taskname", mDataStruct.mTNameString);
			jsonData.put("sortnum", 0);
			jsonData.put("exectimes", mDataStruct.mExcueCount);
			jsonData.put("restype", mDataStruct.mTTypeInt);
			if (type == 1) {
				jsonData.put("resid", drId);
			}
			jsonObject.put("data", jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON envelope travels as the single form field "data".
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair
				.add(new BasicNameValuePair("data", jsonObject.toString()));
		// The constructor itself starts the request, so the reference is never used.
		@SuppressWarnings("unused")
		UploadTask uploadTask = new UploadTask(nameValuePair, uuid, ipos);

	}

	/**
	 * Null-checked dismissal that swallows any exception, so it can be called from every exit
	 * path.
	 */
	private void chanelProgres() {
		try {
			if (mProgress != null) {
				mProgress.chanelProgress();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 上传资源
	 * 
	 * @param path 文件路径
	 */
	public void uploadFile(String path, int igo, String taskUuid) {
		// The servlet URL is passed as arg[0] to doInBackground; igo becomes the task position
		// that is forwarded to upDateTask after the upload.
		new AddUploadTask(path, igo, taskUuid).execute("http://www.service-host.example/rms/servlet/RrmUploadServlet");
	}

	/**
	 * asynctask课件上传
	 */
	public class AddUploadTask extends AsyncTask<String, Void, String> {
		private String mPathString;
		private int muPos = 0;
		private String mUuid = "";

		public AddUploadTask(String path, int ipos, String taskUuid) {
			mPathString = path;
			muPos = ipos;
			mUuid = taskUuid;
		}

		@Override
		protected String doInBackground(String... arg) {
			String result = "";
			int i = mPathString.lastIndexOf("/");
			String tnameString = mPathString.substring(i + 1,
					mPathString.length());
			// 上传的表单参数设置
			Map<String, String> params = new HashMap<String, String>();
			params.put("usercode",
					PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			// The display name is URL-encoded before it goes into the form.
			params.put("username", URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext, "TRUENAME")));// 用户姓名
			params.put("schoolCode",
					PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));// 单位code
			params.put("timelength", String.valueOf(mDataStruct.mTlen));// 时长
			// 需要上传的文件列表
			Map<String, File> files = new HashMap<String, File>();
			files.put(tnameString, new File(mPathString));
			// 调用http的POST方法上传
			try {
				HttpBase base = new HttpBase();
				// On IOException the result stays "", which makes onPostExecute fail to parse it
				// and take its failure branch.
				result = base.post(arg[0], params, files);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {

			String type;
			String rmsCode;
			String msg;
			try {
				mProgress.chanelProgress();
				JSONObject tJsonObject = new JSONObject(result);
				type = Utils.isNull(tJsonObject, "type");
				if (type.equals("1")) {
					rmsCode = Utils.isNull(tJsonObject, "rmsCode");
					upDateTask(1, muPos, rmsCode);
				} else {
					msg = Utils.isNull(tJsonObject, "msg");
					Toast.makeText(mContext, URLDecoder.decode(msg, "UTF-8"),
							Toast.LENGTH_SHORT).show();
				}

				if (result == null || result.length() <= 0) {
					chanelProgres();
				}
			} catch (Exception e) {
				chanelProgres();
				Toast.makeText(mContext, "文件上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class UploadTask implements GetNetData.HttpReslut {
		int muPos;
		String mUuidString;

		/**
		 * muPos and mUuidString are stored here, but onResult does not read them.
		 */
		public UploadTask(List<NameValuePair> nameValuePair, String tuid,
				int ipos) {
			mUuidString = tuid;
			muPos = ipos;
			new GetNetData(null, this, nameValuePair, mContext, false)
					.execute("http://www.service-host.example/HttpIServiceMgr");
		}

		@Override
		public void onResult(GetNetData.GETDATA_STATE result, String retString) {
			// This default is what a transport failure reports.
			String resultFlag = "1";
			try {
				if (result != GetNetData.GETDATA_STATE.OK) {
					Toast.makeText(mContext, retString, Toast.LENGTH_SHORT)
							.show();
					chanelProgres();
					mTaskInterface.sendRelut(Integer.valueOf(resultFlag));
					return;
				}
				JSONObject jsonObject = new JSONObject(retString);
				JSONObject entiyJsonObject = jsonObject.getJSONObject("data");
				resultFlag = Utils.isNull(entiyJsonObject, "resultFlag");
				if (resultFlag.equals("0")) {
				}
				if (resultFlag.equals("1")) {
					Toast.makeText(mContext,
							Utils.isNull(entiyJsonObject, "resultInfo"),
							Toast.LENGTH_SHORT).show();
				}
				if (resultFlag.equals("2")) {
					// The dialog is dismissed before the confirmation appears, so the two never
					// overlap.
					mProgress.chanelProgress();
					new AlertDialog.Builder(mContext)
							.setTitle("提交提示")
							.setMessage("和平台上的任务发生冲突是否强制提交？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Replays the stored fields with isFORCE true. This
											// runs the whole path again, including re-uploading a
											// local file.
											sendTaskToServer(
													mDataStruct.mTUuidString,
													mDataStruct.mTNameString,
													mDataStruct.mTContentString,
													mDataStruct.mTAreaString,
													mDataStruct.mUpTaskTypeString,
													mDataStruct.mTlen,
													mDataStruct.mTStartTimeString,
													mDataStruct.mTTypeInt,
													mDataStruct.mResIdString,
													mDataStruct.mExcueCount,
													true);
										}
									}).setNegativeButton("取消", null).show();
				}
				// For flag "2" this fires right away, before the user answers; a confirmed retry
				// will report a second result.
				mTaskInterface.sendRelut(Integer.valueOf(resultFlag));
				chanelProgres();

			} catch (Exception e) {
			}
		}
	}

}
