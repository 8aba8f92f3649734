/*
 * Holds user settings with defaults: local storage, empty wallpaper and friend-list version, and
 * vibration and voice on. Setters do no checks, so any int, including values other than 0 or 1, is
 * stored as given.
 */
package com.mx.torvazo.model;

public class StudySetting {
	private int localDb = 0;           //存储身份(0保存本地,1保存服务器)
	private String wall = "";          //壁纸地址
	private String rousterVer = "";    //本地好友信息版本
	private int shake = 1;             //震动(0.关 1.开)
	private int voice = 1;             //语音(0.关 1.开)
	
	public void setWall(String image) {
		wall = image;
	}

	public String getWall() {
		return wall;
	}

	public void setLocalDb(int localDb) {
		this.localDb = localDb;
	}

	public int getLocalDb() {
		return localDb;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

	public int getVoice() {
		return voice;
	}

	public void setShake(int shake) {
		this.shake = shake;
	}

	public int getShake() {
		return shake;
	}

	public void setRousterVer(String ver) {
		this.rousterVer = ver;
	}

	public String getRousterVer() {
		return rousterVer;
	}
}
