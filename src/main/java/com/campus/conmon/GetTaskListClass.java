/*
 * Turns a server reply holding a task list into entries in a caller-owned list of time slots
 * (TaskData), then reports success or failure through an HttpInterface listener. The network layer
 * drives it: onStart is forwarded to the listener, and a successful onResult hands the reply text
 * to processTaskList. processTaskList parses each task and, depending on mPos, adds it to the
 * first list entry (conmanTaskAdd) or files it by start time (insertTaskByTime). insertTaskByTime
 * may create new "课外时间" slots for times that no existing slot covers. The list is changed in
 * place, so the caller reads the result after the OK callback.
 */
package com.campus.conmon;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTaskListClass implements GetNetData.HttpStart,
		GetNetData.HttpReslut {
	private Context mContext;
	/**
	 * Owned by the caller and changed in place: tasks are appended to its entries and new slots
	 * are inserted at computed indexes.
	 */
	private ArrayList<TaskData> mListDatas;
	private GetInterFace.HttpInterface mInterface;
	/**
	 * Set by the constructor. -1 means every task goes to the first entry and the model fields are
	 * not saved; any other value files tasks by start time. The value is also echoed back as the
	 * OK result string.
	 */
	private int mPos = 2;
	private String strDatetime;

	public GetTaskListClass(Context context, GetInterFace.HttpInterface inter,
			ArrayList<TaskData> listDatas, int iPos, String strDatetime) {
		mContext = context;
		mInterface = inter;
		mListDatas = listDatas;
		mPos = iPos;
		this.strDatetime = strDatetime;
	}

	public void getTaskListFromDb() {
		try {
			String result = "";

			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("data");

			String strFlag = Utils.isNull(jsonObject, "resultFlag");
			if (strFlag.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("taskList");
				for (int i = 0; i < jsonArray.length(); i++) {
					TaskItem item = new TaskItem();

					Log.i(String.valueOf(i), jsonArray.getJSONObject(i)
							.toString());

					item.mExectimes = Utils.isNull(jsonArray.getJSONObject(i),
							"exectimes");
					item.mId = jsonArray.getJSONObject(i).getString("id");
					item.mTaskname = Utils.isNull(jsonArray.getJSONObject(i),
							"taskname");
					item.mTasklevel = Utils.isNull(jsonArray.getJSONObject(i),
							"tasklevel");
					item.mOutputid = Utils.isNull(jsonArray.getJSONObject(i),
							"outputid");
					item.mOutputname = Utils.isNull(jsonArray.getJSONObject(i),
							"outputname");

					
					item.mRestype = Utils.isNull(jsonArray.getJSONObject(i),
							"restype");
					item.mExectype = Utils.isNull(jsonArray.getJSONObject(i),
							"exectype");
					item.mTasktype = Utils.isNull(jsonArray.getJSONObject(i),
							"tasktype");
					item.mPstarttime = Utils.isNull(
							jsonArray.getJSONObject(i), "pstarttime");
					item.mTaskcontent = Utils.isNull(
							jsonArray.getJSONObject(i), "taskcontent");
					item.mTimelong = Utils.isNull(jsonArray.getJSONObject(i),
							"timelong");
					item.mResid = Utils.isNull(jsonArray.getJSONObject(i),
							"resid");
					item.mExecdelay = Utils.isNull(
							jsonArray.getJSONObject(i), "execdelay");
					item.mPublicerid = Utils.isNull(
							jsonArray.getJSONObject(i), "publicerid");
					item.mPublicername = Utils.isNull(
							jsonArray.getJSONObject(i), "publicername");
					item.mInvalidtime = Utils.isNull(
							jsonArray.getJSONObject(i), "invalidtime");
					item.mExecstatus = Utils.isNull(
							jsonArray.getJSONObject(i), "execstatus");
					item.mExeErrorMsgString = Utils.isNull(
							jsonArray.getJSONObject(i), "execResultdesc");
					String strCreatTime = Utils.isNull(
							jsonArray.getJSONObject(i), "createtime");
					if (item.mPstarttime == null
							|| item.mPstarttime.length() == 0) {
						item.mPstarttime = strCreatTime;
					}
					if (item.mPstarttime.length() > 6) {
						item.mPstarttime = item.mPstarttime
								.substring(item.mPstarttime.length() - 6,
										item.mPstarttime.length());
					}
					insertTaskByTime(item, mPos);
				}
				if (mInterface != null) {
					mInterface.onResult(GetNetData.GETDATA_STATE.OK, String.valueOf(mPos),
							null);
				}
			} else {
				if (mInterface != null) {
					mInterface.onResult(GetNetData.GETDATA_STATE.ERROR,
							Utils.isNull(jsonObject, "resultInfo"), null);
				}
			}
		} catch (Exception e) {
			if (mInterface != null) {
				mInterface
						.onResult(GetNetData.GETDATA_STATE.ERROR, "任务列表为空", null);
			}
		}
	}

	/**
	 * Places a task by its six-digit start time. It searches existing slots first, then the gaps
	 * between neighbouring slots, then the time before the first slot, and last the time after the
	 * final slot, stopping at the first match.
	 */
	public void insertTaskByTime(TaskItem itemTask, int nPos) {
		Date receiveTime = new Date();
		// Start times compare as plain numbers once the colons are removed, e.g. "083000" becomes
		// 83000 and "08:45:00" becomes 84500.
		double dTime = Double.parseDouble(itemTask.mPstarttime);
		boolean bFind = false;
		for (int i = 0; i < mListDatas.size(); i++) {
			TaskData itmData = mListDatas.get(i);
			String Start = itmData.mStartTimeString;
			String End = itmData.mEndTimeString;
			Start = Start.replace(":", "");
			End = End.replace(":", "");
			// A type-0 slot includes its end time and a type-1 slot excludes it, so a task exactly
			// at a type-1 slot's end falls through to a later slot or gap.
			if (itmData.mTaskType == 0
					&& (Double.parseDouble(Start) <= dTime)
					&& (Double.parseDouble(End) >= dTime)) {
				itmData.AddContentTask(itemTask);
				bFind = true;
				break;
			} else if (itmData.mTaskType == 1
					&& (Double.parseDouble(Start) <= dTime)
					&& (Double.parseDouble(End) > dTime)) {
				itmData.AddContentTask(itemTask);
				bFind = true;
				break;
			}

		}

		if (!bFind) {
			// Only neighbouring entries are compared, so this finds the right gap only when the
			// list is in time order. Example: slots 08:00:00–08:45:00 and 09:00:00–09:45:00 with a
			// task at 085000 give 84500 <= 85000 < 90000, so a new slot 08:45:00–09:00:00 is
			// inserted at index 1.
			for (int i = 0; i < mListDatas.size() - 1; i++) {
				TaskData itmData = mListDatas.get(i);
				TaskData itmData1 = mListDatas.get(i + 1);
				String Start = itmData.mEndTimeString;
				String End = itmData1.mStartTimeString;
				Start = Start.replace(":", "");
				End = End.replace(":", "");
				if (Double.parseDouble(Start) <= dTime
						&& Double.parseDouble(End) > dTime) {
					TaskData item = new TaskData();
					item.mTaskType = 1;
					item.mStartTimeString = itmData.mEndTimeString;
					item.mEndTimeString = itmData1.mStartTimeString;
					item.mTnameString = "课外时间";
					item.AddContentTask(itemTask);
					mListDatas.add(i + 1, item);

					bFind = true;
					break;
				}
			}

			if (!bFind) {
				// Needs a non-empty list. An empty one throws here, and processTaskList turns that
				// into its error callback.
				TaskData itmData = mListDatas.get(0);
				if (Double
						.parseDouble(itmData.mStartTimeString.replace(":", "")) > dTime) {
					TaskData item = new TaskData();
					item.mTaskType = 1;
					item.mStartTimeString = "00:00:00";
					item.mEndTimeString = itmData.mStartTimeString;
					item.mTnameString = "课外时间";
					item.AddContentTask(itemTask);
					mListDatas.add(0, item);

					bFind = true;
				}
			}

			if (!bFind) {
				// If this check also fails, the task is added to no slot and is dropped.
				TaskData itmData = mListDatas.get(mListDatas.size() - 1);
				if (Double
						.parseDouble(itmData.mEndTimeString.replace(":", "")) <= dTime) {
					TaskData item = new TaskData();
					item.mTaskType = 1;
					item.mStartTimeString = itmData.mEndTimeString;
					item.mEndTimeString = "24:00:00";
					item.mTnameString = "课外时间";
					item.AddContentTask(itemTask);
					mListDatas.add(mListDatas.size(), item);
				}
			}
		}
	}

	/**
	 * Used when mPos is -1. An empty list gets a new type-0 "常用广播" entry with blank times, and
	 * otherwise the task goes into the first entry. Errors are swallowed, so a failed add is
	 * silent.
	 */
	private void conmanTaskAdd(TaskItem itemData) {
		try {
			if (mListDatas.size() <= 0) {
				TaskData item = new TaskData();
				item.mTaskType = 0;
				item.mStartTimeString = "";
				item.mEndTimeString = "";
				item.mTnameString = "常用广播";
				item.addTask(itemData);
				mListDatas.add(item);
			} else {
				TaskData item = mListDatas.get(0);
				item.addTask(itemData);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Parses the full server reply. A resultFlag of "0" means success, and any other flag is
	 * reported as an error with the server's resultInfo text.
	 */
	private void processTaskList(String strResult) {
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			String strTime = Utils.isNull(jsonObject, "timeStamp");

			/* 保存系统时间 */
			PreferencesUtils.putSharePre(mContext, "SYSTEM_PLANT_TIMTER",
					strTime);

			jsonObject = jsonObject.getJSONObject("data");

			String strFlag = Utils.isNull(jsonObject, "resultFlag");
			if (strFlag.equals("0")) {

				// The model id and name are saved only in time-slot mode.
				if (mPos != -1) {
					strTime = Utils.isNull(jsonObject, "modelid");
					PreferencesUtils.putSharePre(mContext, "modelid", strTime);

					strTime = Utils.isNull(jsonObject, "modelname");
					PreferencesUtils.putSharePre(mContext, "modelname", strTime);

				}
				JSONArray jsonArray = jsonObject.getJSONArray("taskList");
				for (int i = 0; i < jsonArray.length(); i++) {
					TaskItem item = new TaskItem();

					Log.i(String.valueOf(i), jsonArray.getJSONObject(i)
							.toString());

					item.mExectimes = Utils.isNull(jsonArray.getJSONObject(i),
							"exectimes");
					// Unlike the Utils.isNull reads, getString throws when "id" is missing. That
					// ends the loop and goes to the error path, but tasks already placed stay in
					// the list.
					item.mId = jsonArray.getJSONObject(i).getString("id");
					item.mTaskname = Utils.isNull(jsonArray.getJSONObject(i),
							"taskname");
					item.mTasklevel = Utils.isNull(jsonArray.getJSONObject(i),
							"tasklevel");
					item.mOutputid = Utils.isNull(jsonArray.getJSONObject(i),
							"outputid");
					item.mOutputname = Utils.isNull(jsonArray.getJSONObject(i),
							"outputname");


					item.mRestype = Utils.isNull(jsonArray.getJSONObject(i),
							"restype");
					item.mExectype = Utils.isNull(jsonArray.getJSONObject(i),
							"exectype");
					item.mTasktype = Utils.isNull(jsonArray.getJSONObject(i),
							"tasktype");
					item.mPstarttime = Utils.isNull(
							jsonArray.getJSONObject(i), "pstarttime");
					item.mTaskcontent = Utils.isNull(
							jsonArray.getJSONObject(i), "taskcontent");
					item.mTimelong = Utils.isNull(jsonArray.getJSONObject(i),
							"timelong");
					item.mResid = Utils.isNull(jsonArray.getJSONObject(i),
							"resid");
					item.mExecdelay = Utils.isNull(
							jsonArray.getJSONObject(i), "execdelay");
					item.mPublicerid = Utils.isNull(
							jsonArray.getJSONObject(i), "publicerid");
					item.mPublicername = Utils.isNull(
							jsonArray.getJSONObject(i), "publicername");
					item.mInvalidtime = Utils.isNull(
							jsonArray.getJSONObject(i), "invalidtime");
					item.mExecstatus = Utils.isNull(
							jsonArray.getJSONObject(i), "execstatus");
					item.mExeErrorMsgString = Utils.isNull(
							jsonArray.getJSONObject(i), "execResultdesc");
					String strCreatTime = Utils.isNull(
							jsonArray.getJSONObject(i), "createtime");
					// A task with no planned start time falls back to its creation time.
					if (item.mPstarttime == null
							|| item.mPstarttime.length() == 0) {
						item.mPstarttime = strCreatTime;
					}
					// Only the last six characters are kept, so a longer timestamp ending in
					// 083000 becomes "083000" for insertTaskByTime.
					if (item.mPstarttime.length() > 6) {
						item.mPstarttime = item.mPstarttime
								.substring(item.mPstarttime.length() - 6,
										item.mPstarttime.length());
					}
					if (mPos == -1) {
						conmanTaskAdd(item);
					} else {

						insertTaskByTime(item, mPos);
					}

				}
				if (mInterface != null) {
					mInterface.onResult(GetNetData.GETDATA_STATE.OK, String.valueOf(mPos),
							null);
				}
			} else {
				if (mInterface != null) {
					mInterface.onResult(GetNetData.GETDATA_STATE.ERROR,
							Utils.isNull(jsonObject, "resultInfo"), null);
				}
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON or an empty slot list, is reported with the
			// same fixed message.
			if (mInterface != null) {
				mInterface
						.onResult(GetNetData.GETDATA_STATE.ERROR, "任务列表为空", null);
			}
		}
	}

	@Override
	public void onResult(GetNetData.GETDATA_STATE state, String strResult) {
		if (state == GetNetData.GETDATA_STATE.OK) {
			processTaskList(strResult);
		} else {
			if (mInterface != null) {
				mInterface.onResult(state, strResult, null);
			}
		}
	}

	@Override
	public void onStart() {
		// Exceptions thrown by the listener's onStart are swallowed.
		try {
			if (mInterface != null) {
				mInterface.onStart();
			}
		} catch (Exception e) {

		}

	}

}
