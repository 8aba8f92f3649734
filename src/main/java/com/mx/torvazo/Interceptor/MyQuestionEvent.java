/*
 * Mutable event with public fields whose meaning depends on the constructor used: counts, a
 * MyQuestionModel, a flag type or a circle id. Fields a constructor skips keep their defaults, so
 * mFlagSuccess stays true, circle_id stays "0" and the message strings keep their preset text
 * until someone assigns them.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.MyQuestionModel;

/**
 * 我的问题通知
 */
public class MyQuestionEvent {
	// 提问之后
	public int mPraise = 0;
	public int mDiscuss = 0;
	//加载更多与 请求成功标致
	public boolean mFlagSuccess=true;
	//请求成功的以及失败的的反馈
	public String mSuccessMsg = "执行成功！";
	public String mFailureMsg = "执行失败";
	public MyQuestionModel friend;
	public String mFlagType;
	public String circle_id = "0";
	/**
	 * 表示我的好友 页面的回调
	 * @param friend
	 * @param flagType
	 */
	public MyQuestionEvent(MyQuestionModel friend,String flagType){
		this.friend = friend;
		mFlagType = flagType;
	}
	/**
	 * 用来表示 点赞 和查阅评论的数量的回调
	 * @param mPraise
	 * @param mDiscuss
	 */
	public MyQuestionEvent(int mPraise , int mDiscuss){
		this.mPraise = mPraise ;
		this.mDiscuss = mDiscuss;
	}

	/**
	 * 用来表示 点赞 和查阅评论的数量的回调
	 * @param count
	 * @param mFlagType
	 */
	public MyQuestionEvent(int count  ,String mFlagType){
		// Both counters receive the same value, so a count of 5 yields mPraise 5 and mDiscuss 5.
		this.mPraise = count ;
		this.mDiscuss = count;
		this.mFlagType = mFlagType;
	}
	
	/**
	 * 用来表示提习的某种状态
	 * @param mFlagType
	 */
	public MyQuestionEvent(String  mFlagType){
		this.mFlagType = mFlagType;
	}
	
	/**
	 * circle_id 的标识的类型
	 * @param circle_id
	 * @param mFlagType1
	 */
	public MyQuestionEvent(String circle_id  ,String mFlagType1){
		// This (String, String) constructor is chosen over the single-String one by argument
		// count; the first argument goes to circle_id and not to mFlagType.
		this.circle_id = circle_id;
		mFlagType = mFlagType1;
	}

	public MyQuestionEvent() {
	}
	
}
