/*
 * Event that reports a stage of adding a friend or group, tagged with a RousterOperate value.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.StudyRouster;

/**
 * 添加联系人或群
 */
public class IRousterAddEvent
{
	public static enum RousterOperate
	{
		addFriend,
		addFriending, //加好友中。。。
		addsendsuccess, //好友添加成功
		addsendfail,    //好友添加失败
	}
	/**
	 * Always set, and the only field the one-argument constructor fills; rouster and groupid then
	 * stay null.
	 */
	private RousterOperate mRousterOperate;
	
	private StudyRouster rouster;
	
	private String groupid;

	public IRousterAddEvent(RousterOperate rousterOperate)
	{
		mRousterOperate = rousterOperate;
	}
	
	/**
	 * Stores st and groupid exactly as passed, including null, for getRouster and getGroupid.
	 */
	public IRousterAddEvent(RousterOperate rousterOperate, StudyRouster st, String groupid)
	{
		mRousterOperate = rousterOperate;
		rouster = st;
		this.groupid = groupid;
	}
	
	public StudyRouster getRouster()
	{
		return rouster;
	}
	
	public String getGroupid() {
		return groupid;
	}
	public RousterOperate getRousterOperate()
	{
		return mRousterOperate;
	}
}
