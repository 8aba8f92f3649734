/*
 * A plain bean of status fields with getters and setters. bol is a boxed Boolean that can be null
 * until set, while userFlag is a primitive that starts as false.
 */
package com.campus.conmon;

public class SafeTarinSatus {
private String yaCode;
private String yaFlag;
private String yaExeCode;
private Boolean bol;
private String msg;
private String userCode;
private boolean userFlag;

public String getYaCode() {
	return yaCode;
}
public void setYaCode(String yaCode) {
	this.yaCode = yaCode;
}
public String getYaFlag() {
	return yaFlag;
}
public void setYaFlag(String yaFlag) {
	this.yaFlag = yaFlag;
}
public String getYaExeCode() {
	return yaExeCode;
}
public void setYaExeCode(String yaExeCode) {
	this.yaExeCode = yaExeCode;
}
public Boolean getBol() {
	return bol;
}
public void setBol(Boolean bol) {
	this.bol = bol;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
public String getUserCode() {
	return userCode;
}
public void setUserCode(String userCode) {
	this.userCode = userCode;
}
public boolean getUserFlag() {
	return userFlag;
}
public void setUserFlag(boolean userFlag) {
	this.userFlag = userFlag;
}
}
