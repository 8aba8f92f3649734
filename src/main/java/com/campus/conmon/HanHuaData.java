/*
 * Holds the state of one output channel as plain public fields, with the switch flag off by
 * default.
 */
package com.campus.conmon;

public class HanHuaData {

	public boolean mBhanHua = false; // 默认是OFF
	public String outputid = "";
	public String pid = "";
	public String outputcode = "";
	public String outputname = "";
	public String level = "";
	public boolean mIsCheck = false;
	public String isOpen = "";

}
