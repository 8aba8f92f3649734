/*
 * Plain field holder for one task's values; only the fields initialised below start non-null or
 * non-zero.
 */
package com.campus.conmon;

public class TaskInfoString {
	public String mTaskNameString;
	public String mTaskContentString, mTaskExetorString;
	public String mOutputIdString, mTaskStartTimeString;
	public String mActivityString, mUpdataTimeString, mDataString;
	public String mExcueCount;
	public int mTaskTypeInt, mTaskLenInt;
	public int mTaskStatusInt, mTaskLevelInt, mContenTypInt;

	/**
	 * These give an empty error text, mResid and mPubId, and one execution until set.
	 */
	public String mExe_Error_MsgString = "";
	public int mExeTimes = 1;
	public String mResid = "";
	public String mPubId = "";


	public int mTask_com_type;
}
