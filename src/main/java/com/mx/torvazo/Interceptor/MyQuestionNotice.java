/*
 * Notice that carries a load or update status for the main screen. Unlike the other events here,
 * its status can be replaced after construction through setmType.
 */
package com.mx.torvazo.Interceptor;

/**
 * 在主界面通过事件 改变点赞与查阅的数据
 */
public class MyQuestionNotice {
	private eFriendCircleStatus mType;
	public static enum eFriendCircleStatus
	{
		downStart,    //开始加载数据
		downSuccess,   //加载数据成功
		downFailure,     //加载数据失败
		updateSuccess;  //更新数据成功
	
	}
	public eFriendCircleStatus getmType() {
		return mType;
	}

	public void setmType(eFriendCircleStatus mType) {
		this.mType = mType;
	}

	public MyQuestionNotice(eFriendCircleStatus enums) {
		mType = enums;
		
	}
	
}
