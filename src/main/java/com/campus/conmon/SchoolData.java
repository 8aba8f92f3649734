/*
 * Holds a school's name, which starts as "" rather than null.
 */
package com.campus.conmon;

/**
 * 学校
 */
public class SchoolData {
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
