/*
 * Holds the terminal facts reported to the server as eight text fields with plain getters and
 * setters. Every field starts as "", so a value that is never set reads as empty text rather than
 * null. Nothing here checks, formats or sends the data.
 */
package com.campus.conmon;

/**
 * 上报服务器的终端信息
 */
public class PhoneInfo {
	private String usercode = "";// 用户帐号
	private String system = "";// 系统
	private String systemversion = "";// 系统版本
	private String softvesion = "";// 软件版本
	private String uuid = "";// 唯一标识
	private String machinecode = "";// 机器码
	private String network = "";// 网络类型
	private String resolution = "";// 分辨率

	public String getUsercode() {
		return usercode;
	}

	/**
	 * Setters store whatever they get, including null, which then replaces the "" default.
	 */
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getSystemversion() {
		return systemversion;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

	public String getSoftvesion() {
		return softvesion;
	}

	public void setSoftvesion(String softvesion) {
		this.softvesion = softvesion;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMachinecode() {
		return machinecode;
	}

	public void setMachinecode(String machinecode) {
		this.machinecode = machinecode;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
}
