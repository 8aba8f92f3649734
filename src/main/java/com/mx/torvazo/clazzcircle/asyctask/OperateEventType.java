/*
 * Carries the result of a like, comment, delete or back action on a circle, activity or photograph
 * page. OperateType names the page and action, and the other fields hold the counts, id, payload
 * and outcome messages. Each constructor sets only its own fields, and the rest keep their
 * defaults.
 */
package com.mx.torvazo.clazzcircle.asyctask;

public class OperateEventType {
	public OperateType mOperateType;// 哪个页面上进行操作

	/**
	 * Free-form payload whose type depends on the sender; only the (Object, OperateType)
	 * constructor sets it.
	 */
	public Object mObject;

	public int mPraise = 0;// 点赞数量

	public int mDiscuss = 0;// 评论数量

	/**
	 * Stays "0" unless the (String, OperateType) constructor supplies an id.
	 */
	public String _id = "0";

	/**
	 * Paired with mSuccessMsg and mFailureMsg, which default to generic success and failure texts
	 * until a sender overrides them.
	 */
	public boolean mFlagSuccess = true;// true 代表请求成功

	public String mSuccessMsg = "执行成功！";// 成功时应该提示

	public String mFailureMsg = "执行失败";// 失败时应该提示

	public OperateEventType() {

	}

	public OperateEventType(Object obj, OperateType op) {
		mObject = obj;
		mOperateType = op;
	}

	public OperateEventType(String id, OperateType op) {
		_id = id;
		mOperateType = op;
	}

	public OperateEventType(OperateType op) {
		mOperateType = op;
	}

	/**
	 * Leaves mOperateType null, so a receiver cannot use it to tell the page or action.
	 */
	public OperateEventType(int praise, int discuss) {
		mPraise = praise;
		mDiscuss = discuss;
	}

	public OperateEventType(int praise, OperateType operateType) {
		mPraise = praise;
		mDiscuss = praise;
		mOperateType = operateType;
	}

	// ---------------枚举-----------------
	public enum OperateType {
		circle_list_del, // 班级圈删除时通知圈子列表
		circle_list_praise, // 点赞时通知圈子列表
		circle_list_discuss, // 评论时通知圈子列表
		circle_info_del, //在详情里删除信息后通知展示页
		circle_info_praise,// 点赞时通知圈子详细信息展示页
		circle_info_discuss,// 评论时通知圈子详细信息展示页
		circle_info_back,

		activity_list_del,
		activity_list_praise,
		activity_list_discuss,
		activity_info_del,
		
		activity_info_praise,
		activity_info_discuss,
		activity_info_back,

		photograph_list_del,
		photograph_list_praise,
		photograph_list_discuss,

		photograph_info_del,
		photograph_info_praise,
		photograph_info_discuss,
		photograph_info_back;
	}
}
