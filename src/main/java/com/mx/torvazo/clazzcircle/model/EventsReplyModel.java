/*
 * Serializable data holder for one reply to an activity, with a getter and setter per field and no
 * logic. A reply can carry text, a list of image addresses, or video fields, and resourcetype is
 * an int code. The reply time is kept both as a string and as a long, and the two are set
 * independently. No field has an initializer, so imgcontentList is null until set.
 */
package com.mx.torvazo.clazzcircle.model;

import java.io.Serializable;
import java.util.List;

public class EventsReplyModel implements Serializable{
	/**
	 * Kept as a String here, while EventsModel holds activity_id as an int.
	 */
	private String activity_id;

	public int getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(int resourcetype) {
		this.resourcetype = resourcetype;
	}

	/**
	 * resourcetype is an int here but a String in FriendDiscussModel, so the same code cannot be
	 * passed between the two without conversion.
	 */
	private int resourcetype;

	public long getReply_num() {
		return reply_num;
	}

	public void setReply_num(long reply_num) {
		this.reply_num = reply_num;
	}

	private long reply_num;
	/**
	 * Set separately from reply_time; nothing here derives one from the other.
	 */
	private long reply_time_long;

	public long getReply_time_long() {
		return reply_time_long;
	}

	public void setReply_time_long(long reply_time_long) {
		this.reply_time_long = reply_time_long;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	 private String id;
 	/**
 	 * isdel and praise_status are int codes here, unlike FriendDiscussModel, which keeps isdel as
 	 * a String.
 	 */
 	private int isdel;
	private long praise_num;
	private int praise_status;
	//多图
	private List<String> imgcontentList;
	//视频
	private String videocontent;
	/**
	 * Poster image and length for the video; videolong is a string, so any arithmetic on it needs
	 * parsing first.
	 */
	private String videoimgurl;
	private String videolong;

	private String user_account;
	private String user_name;
	private String headphoto;
	private String reply_content;
	private String reply_time;
	private String essence_flag;
	private String sort_no;

	//多图
	private String imgSize2First;
	/**
	 * Held as one string rather than a structured object, and any parsing is left to the caller.
	 */
	private String gridImgsBean;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public int getIsdel() {
		return isdel;
	}

	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public long getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(long praise_num) {
		this.praise_num = praise_num;
	}

	public int getPraise_status() {
		return praise_status;
	}

	public void setPraise_status(int praise_status) {
		this.praise_status = praise_status;
	}

	/**
	 * Returns the stored list itself, or null if it was never set, so callers must check for null
	 * before iterating.
	 */
	public List<String> getImgcontentList() {
		return imgcontentList;
	}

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

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getEssence_flag() {
		return essence_flag;
	}

	public void setEssence_flag(String essence_flag) {
		this.essence_flag = essence_flag;
	}

	public String getSort_no() {
		return sort_no;
	}

	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}

	public String getImgSize2First() {
		return imgSize2First;
	}

	public void setImgSize2First(String imgSize2First) {
		this.imgSize2First = imgSize2First;
	}

	public String getGridImgsBean() {
		return gridImgsBean;
	}

	public void setGridImgsBean(String gridImgsBean) {
		this.gridImgsBean = gridImgsBean;
	}
}
