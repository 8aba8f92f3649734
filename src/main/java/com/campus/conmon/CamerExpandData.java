/*
 * Serializable bean describing one video device: its address, port, login, name, id, type,
 * resolution and stream, plus the cameras under it. String fields start null and devicesType
 * starts at 0 until set.
 */
package com.campus.conmon;

import java.io.Serializable;
import java.util.ArrayList;

public class CamerExpandData implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7807913367974298314L;
	private String ip = null;// 摄像头对应IP
	private String port = null;// 端口号
	private String username = null;// 登陆用户名
	private String password = null;// 登陆密码
	private String videodevcicename = null;// 摄像头名称
	private String videodeviceid = null;// 设备ID
	private int devicesType;// 设备类型
	/**
	 * Serializing this object also serializes the list, so every CameraData element must be
	 * serializable as well.
	 */
	private ArrayList<CameraData> cameraList = new ArrayList<CameraData>();// 摄像头

	private String resolution;// 分辨率
	private String stream;// 码率

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVideodevcicename() {
		return videodevcicename;
	}

	public void setVideodevcicename(String videodevcicename) {
		this.videodevcicename = videodevcicename;
	}

	public String getVideodeviceid() {
		return videodeviceid;
	}

	public void setVideodeviceid(String videodeviceid) {
		this.videodeviceid = videodeviceid;
	}

	/**
	 * Returns the live list, so edits made by the caller change this object; setCameraList
	 * replaces the reference instead.
	 */
	public ArrayList<CameraData> getCameraList() {
		return cameraList;
	}

	public void setCameraList(ArrayList<CameraData> cameraList) {
		this.cameraList = cameraList;
	}

	public int getDevicesType() {
		return devicesType;
	}

	public void setDevicesType(int devicesType) {
		this.devicesType = devicesType;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}
}
