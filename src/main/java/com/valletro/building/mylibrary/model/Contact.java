/*
 * Holds a contact's name and phone, a one-letter sort key ("A" to "Z" or "#") set in
 * buildSortedContacts, and a matched flag that filterContacts sets to "0" or "1".
 */
package com.valletro.building.mylibrary.model;

public class Contact {
	private String name;
	private String phone;
	private String sortLetter;
	private String matched;
	
	
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetter() {
		return sortLetter;
	}
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
	public String getMatched() {
		return matched;
	}
	public void setMatched(String matched) {
		this.matched = matched;
	}
}
