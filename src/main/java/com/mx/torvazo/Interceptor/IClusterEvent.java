/*
 * Event that describes a change to clusters and is tagged with an eClusterStatus. Depending on the
 * constructor, it carries a list of clusters, a boolean result or nothing more. A single cluster
 * can be attached after construction through setCluster, the only mutator.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.StudyCluster;

import java.util.List;

/**
 * 群事件改变的通知
 */
public class IClusterEvent
{
	public static enum eClusterStatus
	{
		update,     //更新
		add,		//添加
		create, 	//创建
		del,        //删除
		login_out  , //退出成功
		dismiss,              //解散
		modify;		//修改
	}
	
	private eClusterStatus mType;
	private List<StudyCluster> mList;
	private StudyCluster mCluster;
	/**
	 * This stays false under the type-only and list constructors, so getResult cannot tell an
	 * unset result from a false one.
	 */
	private boolean bResult;
	public IClusterEvent(eClusterStatus type)
	{
		mType = type;
	}
	public IClusterEvent(eClusterStatus type, List<StudyCluster> ls)
	{
		mType = type;
		mList = ls;
	}

	public IClusterEvent(eClusterStatus type, boolean b)
	{
		mType = type;
		bResult = b;
	}
	
	public void setCluster(StudyCluster mv)
	{
		mCluster = mv;
	}
	public StudyCluster getCluster()
	{
		return mCluster;
	}
	
	public eClusterStatus  getType()
	{
		return mType;
	}
	public List<StudyCluster>  getList()
	{
		return mList;
	}
	
	public boolean getResult()
	{
		return bResult;
	}
}
