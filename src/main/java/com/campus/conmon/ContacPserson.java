/*
 * One contact, with a name, phone and code, all kept as strings.
 */
package com.campus.conmon;

/**
 * 通讯录中的联系人
 */
public class ContacPserson {
	/**
	 * All three start as "", so a getter returns null only after a setter was given null.
	 */
	private String userName = "";
	private String userPhone = "";
	private String userCode = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
