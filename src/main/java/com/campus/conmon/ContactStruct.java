/*
 * A contact group: a name plus a list of ContacPserson.
 */
package com.campus.conmon;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录分组
 */
public class ContactStruct {
	private String groupName = "";
	private List<ContacPserson> listPerson = new ArrayList<ContacPserson>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Returns the live list, which callers fill directly; ContactsActivity does this. The list is
	 * never null.
	 */
	public List<ContacPserson> getListPerson() {
		return listPerson;
	}
}
