/*
 * Mutable holder for the fields of one task upload, read and written directly through public
 * fields. Strings start empty and ints start at 0, except mTSType, which starts at 4, and
 * mExcueCount, which starts at "1".
 */
package com.campus.conmon;

/**
 * 
 * @ClassName:       AddTaskDataStuct
 * @Description:     pc上传数据结构
 */
public class AddTaskDataStuct {
	public String mTUuidString = "";
	public String mTNameString = "";
	public String mTAreaString = "";
	public String mTStartTimeString = "";
	public String mTContentString = "";
	public String mTInvalidTimeString = "";
	public String mTPubIdString = "";
	public String mPubNameString = "";
	public String mTsendTimeString = "";
	public int mTLevelInt = 0;
	public int mTTypeInt = 0;
	public int mTExtTypeInt = 0;
	public int mTBusiCoderInt = 0;
	public int mTlen = 0;
	public int mTSType = 4;
	public String mResIdString = "";
	public String mUpTaskTypeString = "";
	public int mTupType = 0;
	public String mSendUSerString = "";
	public String mExcueCount = "1";

}
