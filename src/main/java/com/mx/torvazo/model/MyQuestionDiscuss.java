/*
 * Carries one reply within a question discussion: its author, text, timestamps, the reply it
 * answers and any attached pictures or video. Getters and setters simply read and write fields,
 * with no logic between them. Every field except picUrlsList starts null, so a reader must
 * null-check anything the producer did not set. The time appears both as text in reply_time and as
 * a number in reply_time_long, and nothing here keeps the two in step.
 */
package com.mx.torvazo.model;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionDiscuss {
	private String circle_id;// 班级GUID
	private String theme_id; // 主题GUID
	private String video_id; //视频Id
	private String essence_flag;
	private String prob_id;
	private String resourcetype;
	/**
	 * The one field with a default: a fresh empty ArrayList, so getPicUrlsList on a new object
	 * returns an empty list rather than null.
	 */
	private List<String> picUrlsList=new ArrayList<String>();
	private String videolong;
	private String videocontent;
	private String videoimgurl;
	private String reply_id; // 回复GUID
	private String user_account; // 回复人账号
	private String user_name; // 回复人名称
	private String reply_content; // 回复内容
	private String reply_time; // 回复日期
	/**
	 * Primitive long, so it reads 0 when never set, unlike the boxed cur_time_long below.
	 */
	private long reply_time_long; // 回复日期
	private String reply_reply_id; // 回复回复ID
	private String reply_user_account;
	private String reply_user_name;
	/**
	 * Boxed Long, so it may be null; assigning getCur_time_long() to a long unboxes it and throws
	 * NullPointerException when unset.
	 */
	private Long cur_time_long; // 当前系统时间
	private String head_imgurl;// 头像地址

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}
	
	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getEssence_flag() {
		return essence_flag;
	}

	public void setEssence_flag(String essence_flag) {
		this.essence_flag = essence_flag;
	}

	public String getProb_id() {
		return prob_id;
	}

	public void setProb_id(String prob_id) {
		this.prob_id = prob_id;
	}

	public String getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(String resourcetype) {
		this.resourcetype = resourcetype;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this object's list.
	 */
	public List<String> getPicUrlsList() {
		return picUrlsList;
	}

	/**
	 * Stores the caller's list reference as is; passing null replaces the default empty list with
	 * null.
	 */
	public void setPicUrlsList(List<String> picUrlsList) {
		this.picUrlsList = picUrlsList;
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

	public long getReply_time_long() {
		return reply_time_long;
	}

	public void setReply_time_long(long reply_time_long) {
		this.reply_time_long = reply_time_long;
	}

	public String getHead_imgurl() {
		return head_imgurl;
	}

	public void setHead_imgurl(String head_imgurl) {
		this.head_imgurl = head_imgurl;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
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

	public String getReply_user_account() {
		return reply_user_account;
	}

	public void setReply_user_account(String reply_user_account) {
		this.reply_user_account = reply_user_account;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public String getReply_reply_id() {
		return reply_reply_id;
	}

	public void setReply_reply_id(String reply_reply_id) {
		this.reply_reply_id = reply_reply_id;
	}

	public Long getCur_time_long() {
		return cur_time_long;
	}

	/**
	 * Accepts null, which the getter then hands back unchanged.
	 */
	public void setCur_time_long(Long cur_time_long) {
		this.cur_time_long = cur_time_long;
	}

}
