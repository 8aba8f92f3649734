package com.mx.torvazo.model;

import java.io.Serializable;

/**
 * 资源播放记录 (table tb_PlayLog), passed between screens as the extra "videoPlayLog".
 */
public class PlayLogModel implements Serializable {

	/**
	 * A fixed UID, so objects serialized into the "videoPlayLog" extra are read back as the same
	 * class version.
	 */
	private static final long serialVersionUID = 1L;

	private String playLogId = "";// 播放记录id
	private String playRmsSid = "";// 资源id
	private String playRmsImg = "";// 资源图片
	private String playFrom = "";// 播放来源
	private String playRunTime = "";// 播放时长
	private String type = "";// 类型
	private String beginTime = "";// 开始时间
	private String endTime = "";// 结束时间
	/**
	 * The play position is held as a String, like the times; no parsing or format is done here.
	 */
	private String videoPlayTime = "";// 视频播放到的位置
	private String value1 = "";// 备用1
	private String value2 = "";// 备用2
	private String value3 = "";// 备用3

	public String getPlayLogId() {
		return playLogId;
	}

	/**
	 * Setters keep whatever they get, including null, which replaces the "" default.
	 */
	public void setPlayLogId(String playLogId) {
		this.playLogId = playLogId;
	}

	public String getPlayRmsSid() {
		return playRmsSid;
	}

	public void setPlayRmsSid(String playRmsSid) {
		this.playRmsSid = playRmsSid;
	}

	public String getPlayRmsImg() {
		return playRmsImg;
	}

	public void setPlayRmsImg(String playRmsImg) {
		this.playRmsImg = playRmsImg;
	}

	public String getPlayFrom() {
		return playFrom;
	}

	public void setPlayFrom(String playFrom) {
		this.playFrom = playFrom;
	}

	public String getPlayRunTime() {
		return playRunTime;
	}

	public void setPlayRunTime(String playRunTime) {
		this.playRunTime = playRunTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getVideoPlayTime() {
		return videoPlayTime;
	}

	public void setVideoPlayTime(String videoPlayTime) {
		this.videoPlayTime = videoPlayTime;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}
}
