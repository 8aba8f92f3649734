/*
 * Serializable data holder for one activity, made of flat fields with a getter and setter each and
 * no logic. Times appear twice: as strings (activity_start_time, create_time, update_time) and as
 * long values (now, start_time, end_time). The two forms are never derived from each other here,
 * so whoever fills the model must keep them consistent. Flags such as is_recommend, isJoin and
 * is_classic are strings, while end_flag is an int. No field has an initializer, so strings and
 * the stages map read as null and numbers read as 0 until set.
 */
package com.mx.torvazo.clazzcircle.model;

import java.io.Serializable;
import java.util.HashMap;

public class EventsModel implements Serializable{
	/**
	 * Held as an int here, while EventsReplyModel keeps activity_id as a String, so matching a
	 * reply to its activity needs a conversion such as String.valueOf.
	 */
	private int activity_id;
 	private String activity_name;
	private String activity_img_url;
	private String update_user_name;
	private String create_user_account;
	private String create_user_name;
	private String activity_type;
	/**
	 * Numeric end state; end_flag_desc carries its text separately, and nothing here keeps the two
	 * in step.
	 */
	private int end_flag;
	private String end_flag_desc;
	private String picture_url;
	private String activity_start_time;
	private String activity_end_time;
	private String update_user_account;
	private String group_id;
	private String intro_text;
	private String intro;
	private String update_time;

	/**
	 * now, start_time and end_time are bare longs with no unit fixed by this class, so comparing
	 * them, for example now against end_time, only makes sense if all three were filled in the
	 * same unit.
	 */
	private long now;
	private long start_time;
	private long end_time;
	/**
	 * Counters default to 0 once the object exists, and that cannot be told apart from a real zero
	 * count.
	 */
	private long joinCount;
	private long click_num;
	private String create_time;
	/**
	 * These flags are strings, so tests must compare text with equals, and an unset flag is null
	 * rather than false.
	 */
	private String is_recommend;
	private String isJoin;
	private String is_classic;
	private String group_name;
	/**
	 * rangeNames, rangeIds, roleNames and roleIds are each a single string, not a list, and any
	 * splitting into parts is left to the caller.
	 */
	private String rangeNames;
	private String roleNames;
	private String tableName;
	private String rangeIds;
	private String userLevel;
	private String activity_status;
	private String buttons;
	private String roleIds;
	private String actor_number;
	
	/**
	 * Null until setStages is called; both keys and values are strings.
	 */
	private HashMap<String ,String> stages;


	private String userLevelName;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivity_img_url() {
		return activity_img_url;
	}

	public void setActivity_img_url(String activity_img_url) {
		this.activity_img_url = activity_img_url;
	}

	public String getUpdate_user_name() {
		return update_user_name;
	}

	public void setUpdate_user_name(String update_user_name) {
		this.update_user_name = update_user_name;
	}

	public String getCreate_user_account() {
		return create_user_account;
	}

	public void setCreate_user_account(String create_user_account) {
		this.create_user_account = create_user_account;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public int getEnd_flag() {
		return end_flag;
	}

	public void setEnd_flag(int end_flag) {
		this.end_flag = end_flag;
	}

	public String getEnd_flag_desc() {
		return end_flag_desc;
	}

	public void setEnd_flag_desc(String end_flag_desc) {
		this.end_flag_desc = end_flag_desc;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getActivity_start_time() {
		return activity_start_time;
	}

	public void setActivity_start_time(String activity_start_time) {
		this.activity_start_time = activity_start_time;
	}

	public String getActivity_end_time() {
		return activity_end_time;
	}

	public void setActivity_end_time(String activity_end_time) {
		this.activity_end_time = activity_end_time;
	}

	public String getUpdate_user_account() {
		return update_user_account;
	}

	public void setUpdate_user_account(String update_user_account) {
		this.update_user_account = update_user_account;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getIntro_text() {
		return intro_text;
	}

	public void setIntro_text(String intro_text) {
		this.intro_text = intro_text;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Returns whatever value was last set; the class never reads the clock itself.
	 */
	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public long getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(long joinCount) {
		this.joinCount = joinCount;
	}

	public long getClick_num() {
		return click_num;
	}

	public void setClick_num(long click_num) {
		this.click_num = click_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getIs_classic() {
		return is_classic;
	}

	public void setIs_classic(String is_classic) {
		this.is_classic = is_classic;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getRangeNames() {
		return rangeNames;
	}

	public void setRangeNames(String rangeNames) {
		this.rangeNames = rangeNames;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getRangeIds() {
		return rangeIds;
	}

	public void setRangeIds(String rangeIds) {
		this.rangeIds = rangeIds;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}

	public String getButtons() {
		return buttons;
	}

	public void setButtons(String buttons) {
		this.buttons = buttons;
	}

	/**
	 * Returns the stored map itself, so changes made through the result show up in this model.
	 */
	public HashMap<String, String> getStages() {
		return stages;
	}

	/**
	 * Keeps the caller's map by reference rather than copying it.
	 */
	public void setStages(HashMap<String, String> stages) {
		this.stages = stages;
	}

	public String getUserLevelName() {
		return userLevelName;
	}

	public void setUserLevelName(String userLevelName) {
		this.userLevelName = userLevelName;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getActor_number() {
		return actor_number;
	}

	public void setActor_number(String actor_number) {
		this.actor_number = actor_number;
	}
}
