/*
 * Serializable record of one group: its id, name, photo, remark, manager, group code, member count
 * and type. All are strings starting empty except groupMemberCount, which starts at "0".
 */
package com.mx.torvazo.model;

import java.io.Serializable;

public class StudyCluster implements Serializable {

	private String id = "";
	private String name = "";
	private String headphoto = "";
	private String remark = "";
	private String manager = "";
	private String groupCode = "";
	private String groupMemberCount = "0";
	private String clustertype = "";

	public void setGroupCode(String gc) {
		groupCode = gc;
	}

	public String getGroupCode() {
		return groupCode;
	}

	/**
	 * Maps an empty argument to "0", so the member count is never left empty; a null argument is
	 * stored and then length() throws NullPointerException.
	 */
	public void setGroupMemberCount(String member) {
		groupMemberCount = member;
		if (groupMemberCount.length() == 0)
			groupMemberCount = "0";
	}

	public String getGroupMemberCount() {
		return groupMemberCount;
	}

	public void setId(String val) {
		id = val;
	}

	public String getId() {
		return id;
	}

	public void setName(String val) {
		name = val;
	}

	public String getName() {
		return name;
	}

	public void setHeadPhoto(String val) {
		headphoto = val;
	}

	public String getHeadPhoto() {
		return headphoto;
	}

	public void setRemark(String val) {
		remark = val;
	}

	public String getRemark() {
		return remark;
	}

	public void setManager(String val) {
		manager = val;
	}

	public String getManager() {
		return manager;
	}

	// 圈子类型 clustertype
	public void setClustertype(String val) {
		clustertype = val;
	}

	public String getClustertype() {
		return clustertype;
	}

}
