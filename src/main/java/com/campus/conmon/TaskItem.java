/*
 * Raw task fields, all kept as strings; TaskData parses the numeric ones when they are read.
 */
package com.campus.conmon;

import android.widget.TextView;

public class TaskItem {
	public String mId, mTaskname, mTasktype, mTaskcontent, mPstarttime;
	public String mPublicername, mPublicerid, mResid, mRestype;
	public String mOutputid, mOutputname, mTimelong;
	public String mExecstatus, mExectype, mTasklevel, mInvalidtime;
	public String mExectimes, mExecdelay, mExeErrorMsgString;
	/**
	 * Set through TaskData.setTag; null until then.
	 */
	public TextView mTagTextView;
}
