/*
 * Serializable record of one posted question: who created and last updated it, its title and type,
 * its text, image list or video parts, praise and reply counts, and reservation details. Methods
 * only get and set fields, so any consistency, such as between createTime and createTimeLong, is
 * up to the code that fills the object. Most string fields start empty, but prob_id, prob_type,
 * prob_title, prob_type_id, click_num and praiseStatus start null.
 */
package com.mx.torvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every field value must itself be serializable for the object to be
 * written; the default ArrayList, the strings and the primitives all are.
 */
public class MyQuestionModel implements Serializable {
	private String circleId = "";// 班级GUID
	private String prob_id; // 问题主题ID
	private String prob_type; // 问题类型
	private String prob_title; // 问题主题文字-标题
	private String prob_type_id; // 问题类型
	private String click_num; // 点击量
	private String createTime = "";// 创建日期
	private String createUserAccount = "";// 创建人用户名
	private String createUserName = "";// 创建人姓名
	private String updateUserName = "";// 修改人姓名
	private String updateUserAccount = "";// 修改人用户名
	private String updateTime = "";// 更新日期
	/**
	 * Starts at 1 rather than 0, so a new object already carries a non-zero status before any
	 * setter runs.
	 */
	private int status = 1;// 状态
	private int limitStatus = 0;// 权限状态
	/**
	 * An int code with no range check; setResourceType stores whatever it is given.
	 */
	private int resourceType = 0;// 消息类型

	private String content = "";// 消息内容

	/**
	 * Starts as an empty ArrayList, so getImgcontentList never returns null unless null is set
	 * explicitly.
	 */
	private List<String> imgcontentList = new ArrayList<String>();// 消息内容-图片

	private String videocontent = "";// 消息内容-视频地址

	private String videoimgurl = "";// 消息内容-视频截图地址

	private String videolong = "";// 消息内容-视频时间长度

	/**
	 * Plain int count with no lower bound; setPariseCount stores a negative value as given.
	 */
	private int pariseCount = 0;// 赞的个数
	/**
	 * Unlike the counts, a string that is null by default, so null-check it before comparing.
	 */
	private String praiseStatus;// 是否赞 状态
	private int replyCount = 0;// 回复的个数
	/**
	 * Numeric timestamps start at 0 and are independent of the string createTime and updateTime;
	 * setting one form does not fill the other.
	 */
	private long createTimeLong = 0;// 创建时间
	private long updateTimeLong = 0;// 修改时间
	private String headphotoUrl = "";// 头像连接
	/**
	 * Primitive here, so it reads 0 when unset, whereas MyQuestionDiscuss holds the same value as
	 * a nullable Long.
	 */
	private long cur_time_long = 0;// 当前的系统时间
	private String reservationState = "";// 预约状态
	private String expert_name = "";// 专家名称
	private String expert_id = "";// 专家id

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUserAccount() {
		return createUserAccount;
	}

	public void setCreateUserAccount(String createUserAccount) {
		this.createUserAccount = createUserAccount;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public String getUpdateUserAccount() {
		return updateUserAccount;
	}

	public void setUpdateUserAccount(String updateUserAccount) {
		this.updateUserAccount = updateUserAccount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLimitStatus() {
		return limitStatus;
	}

	public void setLimitStatus(int limitStatus) {
		this.limitStatus = limitStatus;
	}

	public void setResourceType(int varb) {
		resourceType = varb;
	}

	public int getResourceType() {
		return resourceType;
	}

	/**
	 * Returns the live list, so changes made through the result show up in this object.
	 */
	public List<String> getImgcontentList() {
		return imgcontentList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits by the caller also
	 * change this object.
	 */
	public void setImgcontentList(List<String> imgcontentList) {
		this.imgcontentList = imgcontentList;
	}

	public String getVideocontent() {
		return videocontent;
	}

	public void setVideocontent(String videocontent) {
		this.videocontent = videocontent;
	}

	public String getVideoimgurl() {
		return videoimgurl;
	}

	public void setVideoimgurl(String videoimgurl) {
		this.videoimgurl = videoimgurl;
	}

	public String getVideolong() {
		return videolong;
	}

	public void setVideolong(String videolong) {
		this.videolong = videolong;
	}

	/**
	 * Plain assignment; no relation to replyCount or praiseStatus is enforced.
	 */
	public void setPariseCount(int num) {
		pariseCount = num;
	}

	public int getPariseCount() {

		return pariseCount;
	}

	public String getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int num) {
		replyCount = num;
	}

	public long getCreateTimeLong() {
		return createTimeLong;
	}

	public void setCreateTimeLong(long longtime) {
		createTimeLong = longtime;
	}

	public long getUpdateTimeLong() {
		return updateTimeLong;
	}

	public void setUpdateTimeLong(long longtime) {
		updateTimeLong = longtime;
	}

	public String getHeadphotoUrl() {
		return headphotoUrl;
	}

	public void setHeadphotoUrl(String url) {
		headphotoUrl = url;
	}

	public String getProb_id() {
		return prob_id;
	}

	public void setProb_id(String prob_id) {
		this.prob_id = prob_id;
	}

	public String getProb_type() {
		return prob_type;
	}

	public void setProb_type(String prob_type) {
		this.prob_type = prob_type;
	}

	public String getProb_title() {
		return prob_title;
	}

	public void setProb_title(String prob_title) {
		this.prob_title = prob_title;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getProb_type_id() {
		return prob_type_id;
	}

	public void setProb_type_id(String prob_type_id) {
		this.prob_type_id = prob_type_id;
	}

	public long getCur_time_long() {
		return cur_time_long;
	}

	/**
	 * Takes a primitive, so a caller holding a nullable Long must unbox it, which throws on null.
	 */
	public void setCur_time_long(long cur_time_long) {
		this.cur_time_long = cur_time_long;
	}
	
	public String getReservationState() {
		return reservationState;
	}

	public void setReservationState(String reservationState) {
		this.reservationState = reservationState;
	}
	
	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	public String getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

}
