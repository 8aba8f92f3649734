/*
 * Data holder for one discussion reply, with a getter and setter per field and no logic. Unlike
 * EventsReplyModel, it does not implement Serializable. Most fields start as null or 0, but
 * picUrlsList starts as an empty list, so code that reads pictures can iterate without a null
 * check unless a caller sets the list to null. A reply that answers another reply carries the
 * target's account, name and id in the reply_user_account, reply_user_name and reply_reply_id
 * fields.
 */
package com.mx.torvazo.clazzcircle.model;

import java.util.ArrayList;
import java.util.List;

public class FriendDiscussModel {
	/**
	 * activity_id and video_id are longs and read as 0 until set.
	 */
	private long activity_id;
	private long video_id;
	private String essence_flag; //精华状态 0- 非精华 1-精华
	private String prob_id; //问题编号
	/**
	 * The codes are strings, so compare with equals, for example "3".equals(getResourcetype()) for
	 * video.
	 */
	private String resourcetype; //是否有附加资源/资源类型(0-无,1-图片,2-语音,3-视频)

	public long getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(long activity_id) {
		this.activity_id = activity_id;
	}

	public long getVideo_id() {
		return video_id;
	}

	public void setVideo_id(long video_id) {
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
	 * Returns the stored list itself, so adding to the result changes this model's pictures.
	 */
	public List<String> getPicUrlsList() {
		return picUrlsList;
	}

	/**
	 * Replaces the list by reference; passing null removes the empty-list default.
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
 //无则空
	private List<String> picUrlsList=new ArrayList<>();
	//无则空
	private String videocontent;
	private String videoimgurl;
	private String videolong;


	private String head_imgurl;

	private String circle_id;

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

	/**
	 * Returns a string code, so a deleted check compares against "1" as text.
	 */
	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	private String reply_id;
	private String user_account;
	private String user_name;
	private String reply_content;
	/**
	 * Kept beside reply_content so the shown text and the raw resource path can differ; nothing
	 * here sets one from the other.
	 */
	private String reply_real_content; //判断是否是图片视频等特殊资源的时候的原始路径

	public String getReply_real_content() {
		return reply_real_content;
	}

	public void setReply_real_content(String reply_real_content) {
		this.reply_real_content = reply_real_content;
	}

	private String reply_time;

	/**
	 * Paired with the string reply_time but set independently of it.
	 */
	public long getReply_time_long() {
		return reply_time_long;
	}

	public void setReply_time_long(long reply_time_long) {
		this.reply_time_long = reply_time_long;
	}

	private long reply_time_long; //回复的long类型时间
	private String reply_user_account; //回复对象账号
	private String reply_user_name; //回复对象名称
	private String reply_reply_id; //原回复id
	private String isdel; //是否删除 0-按显示 1- 已删除

}
