/*
 * Holds one account choice: the id, name and roles as text starting as "", plus a checked flag
 * starting as false. The class has no logic beyond its getters and setters.
 */
package com.campus.conmon;

/**
 * 登录时可选择的帐号
 */
public class UserSelData {
	private String id = "";// 帐号
	private String name = "";// 姓名
	private String roles = "";// 角色
	private boolean check = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
