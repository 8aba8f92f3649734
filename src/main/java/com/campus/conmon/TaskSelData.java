/*
 * Pairs an item's name with a checked flag that starts as false. The flag is read through
 * getCheck, not isCheck.
 */
package com.campus.conmon;

/**
 * 可选择的任务设置项
 */
public class TaskSelData {
	private String name = "";
	private boolean check = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
