/*
 * Serializable data holder for one circle post, with getters and setters and no logic. Most string
 * fields start as the empty string and counters start at 0, so a fresh object reads as an empty
 * post rather than as nulls. praiseStatus, prob_id, prob_type, prob_title and click_num are the
 * exception and start as null. The defaults that carry meaning are status 1, limitStatus 0,
 * resourceType 0 and isdel "0". Some accessor names differ from their fields: getShareContent,
 * getShareContenturl and getShareImgurl read sharecontent, sharecontenturl and shareimgurl, and
 * getClassame pairs with setClassname over classname.
 */
package com.mx.torvazo.clazzcircle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendModel implements Serializable{
	private String circleId = "";
	private String createTime = "";
	private String createUserAccount = "";
	private String createUserName = "";
	private String updateUserName = "";
	private String updateUserAccount = "";
	private String updateTime = "";
	/**
	 * status begins at 1 and limitStatus at 0, and an object that is never updated keeps these
	 * values.
	 */
	private int status = 1;
	private int limitStatus = 0;
	/**
	 * An int code here, while FriendDiscussModel keeps its resource type as a String.
	 */
	private int resourceType = 0;
	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getResourceType() {
		return resourceType;
	}

	private String content = "";
	/**
	 * Starts as an empty list so readers can iterate right away.
	 */
	private List<String> imgcontentList = new ArrayList<>();

	private String sharecontenturl = "";

	public String getShareContent() {
		return sharecontent;
	}

	public void setShareContent(String sharecontent) {
		this.sharecontent = sharecontent;
	}

	public String getShareContenturl() {
		return sharecontenturl;
	}

	public void setShareContenturl(String sharecontenturl) {
		this.sharecontenturl = sharecontenturl;
	}

	public String getShareImgurl() {
		return shareimgurl;
	}

	public void setShareImgurl(String shareimgurl) {
		this.shareimgurl = shareimgurl;
	}

	private String sharecontent = "";

	private String shareimgurl = "";

	/**
	 * Returns the stored list itself, so adding to the result changes this model; the setter
	 * likewise keeps the caller's list by reference and can set it to null.
	 */
	public List<String> getImgcontentList() {
		return imgcontentList;
	}

	public void setImgcontentList(List<String> imgcontentList) {
		this.imgcontentList = imgcontentList;
	}

	public String getImgSize2First() {
		return imgSize2First;
	}

	public void setImgSize2First(String imgSize2First) {
		this.imgSize2First = imgSize2First;
	}

	private String imgSize2First = "";

	private String videocontent = "";
	private String videoimgurl = "";
	private String videolong = "";
	/**
	 * Spelled pariseCount in the field and in both accessors, so callers must use that spelling.
	 */
	private int pariseCount = 0;

	public void setPariseCount(int pariseCount) {
		this.pariseCount = pariseCount;
	}

	public int getPariseCount() {
		return pariseCount;
	}

	/**
	 * Has no default, so it reads as null until set, unlike most strings here.
	 */
	private String praiseStatus; //是否赞了 0-否 1-是
	private int replyCount = 0;
	/**
	 * Long forms of createTime and updateTime, set on their own; nothing here keeps them matched.
	 */
	private long createTimeLong = 0;
	private long updateTimeLong = 0;

	private String headphotoUrl= "";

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

	public String getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public long getCreateTimeLong() {
		return createTimeLong;
	}

	public void setCreateTimeLong(long createTimeLong) {
		this.createTimeLong = createTimeLong;
	}

	public long getUpdateTimeLong() {
		return updateTimeLong;
	}

	public void setUpdateTimeLong(long updateTimeLong) {
		this.updateTimeLong = updateTimeLong;
	}

	public String getHeadphotoUrl() {
		return headphotoUrl;
	}

	public void setHeadphotoUrl(String headphotoUrl) {
		this.headphotoUrl = headphotoUrl;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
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

	/**
	 * Starts as "0"; deletion status is a string code, so compare it with equals.
	 */
	private String isdel = "0";
	private String prob_id;
	public String getClassame() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	/**
	 * classname and circle_type start empty, so unset values read as "" rather than null.
	 */
	private String classname="";
	public String getCircle_type() {
		return circle_type;
	}

	public void setCircle_type(String circle_type) {
		this.circle_type = circle_type;
	}

	private String circle_type="";

	private String prob_type;
	private String prob_title;
	/**
	 * click_num is a String here but a long in EventsModel, so counts need parsing before any
	 * arithmetic.
	 */
	private String click_num;
	/**
	 * Starts empty and is kept as one string, with any parsing left to the caller.
	 */
	private String gridImgsBean = "";

	public String getGridImgsBean() {
		return gridImgsBean;
	}

	public void setGridImgsBean(String gridImgsBean) {
		this.gridImgsBean = gridImgsBean;
	}

}
