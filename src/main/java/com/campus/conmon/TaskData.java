/*
 * Holds a list of TaskItem records and reads their fields by index. addTask appends at the end,
 * while AddContentTask inserts by start time, so mixing the two can leave the list out of
 * start-time order. Every getter catches failures, so an out-of-range index or a non-numeric field
 * returns a default instead of throwing. The defaults are "" for text, 0 for most numbers, 3 for
 * getCommon_Task_Type, and null for items and views. The other public fields are carried for
 * callers and are not read by these methods.
 */
package com.campus.conmon;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TaskData {
	public ArrayList<TaskItem> mCTList = new ArrayList<TaskItem>();
	public String mTimeStartString, mTnameString, mTaskTypeString;
	public int mTaskType, mTaskHeight;
	public LinearLayout contentLayout;
	public String mStartTimeString;
	public String mEndTimeString;
	public boolean isAddItem = false;
	public String mSchetype;
	public String schid;
	/**
	 * Appends without looking at start times.
	 */
	public void addTask(TaskItem it) {
		try {
			mCTList.add(it);
		} catch (Exception e) {
		}
	}

	/**
	 * Inserts before the first item whose start time is greater or equal, keeping ascending order.
	 * For existing start times 100 and 300, a new 200 lands at index 1, and a new 300 goes before
	 * the existing 300.
	 */
	public void AddContentTask(TaskItem it) {
		try {
			// On an empty list the loop never runs, so the item is appended without its start time
			// being parsed.
			boolean bFind = false;
			for (int i = 0; i < mCTList.size(); i++) {
				TaskItem iStart = mCTList.get(i);
				if (Double.parseDouble(iStart.mPstarttime) >= Double
						.parseDouble(it.mPstarttime)) {
					bFind = true;
					mCTList.add(i, it);
					break;
				}
			}

			if (!bFind) {
				mCTList.add(it);
			}

		} catch (Exception e) {
             // A null or non-numeric start time in either item throws before insertion, so the new
             // item is left out of the list and only logged.
             Log.i("campus", "AddContentTask error"+e.getMessage());
		}
	}

	public String getContentTaskTime(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mPstarttime;
		} catch (Exception e) {
		}
		// On failure the empty string is still passed to Utils.StrToDateEx, so the result for a
		// bad index depends on that helper.
		return Utils.StrToDateEx(strResult);
	}

	public String getContentTaskName(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mTaskname;
		} catch (Exception e) {
		}
		return strResult;
	}

	public int getContentTaskType(int idx) {
		int strResult = 0;
		try {
			TaskItem iTask = mCTList.get(idx);
			// Integer.valueOf rejects blanks, decimals and null; each of these falls back to 0
			// here, the same as a bad index.
			strResult = Integer.valueOf(iTask.mTasktype);
		} catch (Exception e) {
		}
		return strResult;
	}

	public int getContentType(int idx) {
		int strResult = 0;
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = Integer.valueOf(iTask.mRestype);
		} catch (Exception e) {
		}
		return strResult;
	}

	public int getStateType(int idx) {
		int strResult = 0;
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = Integer.valueOf(iTask.mExecstatus);
		} catch (Exception e) {
		}
		return strResult;
	}

	public int getTaskLevel(int idx) {
		int strResult = 0;
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = Integer.valueOf(iTask.mTasklevel);
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getPubId(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mPublicerid;
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getAddPserson(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mPublicername;
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getCTaskTimeLen(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mTimelong;
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getCTaskContent(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mTaskcontent;
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getCTaskArea(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mOutputname;
		} catch (Exception e) {
		}
		return strResult;
	}

	public String getCTaskResid(int idx) {
		String strResult = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			strResult = iTask.mResid;
		} catch (Exception e) {
		}
		return strResult;
	}

	public TaskItem geTaskItem(int idx) {
		try {
			// A negative index passes this check, but get throws and the catch returns null.
			if (idx < mCTList.size()) {
				return mCTList.get(idx);
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Stores the view on the item itself, so it stays with the item if the list is reordered; a
	 * bad index silently drops it.
	 */
	public void setTag(TextView view, int idx) {
		try {
			TaskItem iTask = mCTList.get(idx);
			iTask.mTagTextView = view;
		} catch (Exception e) {
		}
	}

	public TextView getTag(int idx) {
		TextView tView = null;
		try {
			TaskItem iTask = mCTList.get(idx);
			tView = iTask.mTagTextView;
		} catch (Exception e) {
		}
		return tView;
	}

	public int getCommon_Task_Type(int idx) {
		// 3 is returned when the index is bad or mExectype is not an integer.
		int iRet = 3;
		try {
			TaskItem iTask = mCTList.get(idx);
			iRet = Integer.valueOf(iTask.mExectype);
		} catch (Exception e) {
		}
		return iRet;
	}

	public String getErrMsg(int idx) {
		String sRet = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			sRet = iTask.mExeErrorMsgString;
		} catch (Exception e) {
		}
		return sRet;
	}

	public int getExeTimes(int idx) {
		int iRet = 0;
		try {
			TaskItem iTask = mCTList.get(idx);
			// Falls back to 0 on failure, unlike TaskInfoString, whose mExeTimes starts at 1.
			iRet = Integer.valueOf(iTask.mExectimes);
		} catch (Exception e) {
		}
		return iRet;
	}

	public String getOutputid(int idx) {
		String sRet = "";
		try {
			TaskItem iTask = mCTList.get(idx);
			sRet = iTask.mOutputid;
		} catch (Exception e) {
		}
		return sRet;
	}
}
