package com.mx.torvazo.model;

import java.io.Serializable;

/**
 * Serializable holder for one chat or notify message. Every String field starts as an empty
 * string, so unset values read as "" rather than null.
 */
public class StudyMessage implements Serializable {
	private String id = "";             //消息id
	private String toJid = "";          //接收消息的jid
	private String toName = "";         //接收消息的名字
	private String toImageURL = "";     //接收消息名字的头像
	private String fromJID = "";        //发送消息的jid
	private String fromImageURL = "";   //发送消息的头像
	private String fromName = "";       //发送消息的名字
	/**
	 * 0 means this side sent the message and 1 means it was received. Both directions share one
	 * class.
	 */
	private int role = 0;               //判断自己是发送消息0还是收到消息1
	private int status = 0;             //消息的状态(0未读，1已读)
	private int notifyStatus = 0;       //0普通消息,1通知消息
	private String meaasgeTitle = "";   //消息标题
	private String textContent = "";    //消息纯文本内容
	private String imgContent = "";     //消息图片内容
	private int audioLong = 0;          //音频的时间
	/**
	 * Defaults to the construction time in milliseconds since the epoch. A message built without
	 * setDate is therefore stamped when the object was created, not when it was sent.
	 */
	private long date = System.currentTimeMillis();//消息日期
	private String audioContent = "";   //消息音频内容
	private String notifyUrl = "";      //消息的Url地址
	private String note = "";         //消息的文件说明
	/**
	 * Separate from id. This field is read and written only through setUrlMessageId and
	 * getUrlMessageId.
	 */
	private String messageId = "";     //Url文件消息id
	private int soundStatus = 0;        //语音附件下载判断(0.未下载 1.已下载)
	private int messageType = 0;        //判断成员消息与地址消息(0.成员消息1.地址消息)
	/**
	 * Defaults to 2 (info), so a message whose level is never set is treated as the lowest
	 * severity.
	 */
	private int level = 2;              //消息级别(0.error 1.warning 2.info)
	private String smallBitmap = "";    //压缩过的头像

	/**
	 * 获得消息发送名字
	 * @return 消息发送者名字
	 */
	public String getFromName() {
		return fromName;
	}

	/**
	 * 设置消息发送名字
	 * @param fromName 消息发送者名字
	 */
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/**
	 * 获得消息ID
	 * @return id 消息id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置消息ID
	 * @param id 消息id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获得接收消息者JID
	 * @return 接收者jid
	 */
	public String getToJid() {
		return toJid;
	}

	/**
	 * 设置接受消息者JID
	 * @param toJid 接收jiid
	 */
	public void setToJid(String toJid) {
		this.toJid = toJid;
	}

	/**
	 * 获得接收消息者名字
	 * @return 接收者名字
	 */
	public String getToName() {
		return toName;
	}

	/**
	 * 设置接收消息者名字
	 * @param toName 接收者名字
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}

	/**
	 * 获得接收消息者头像
	 * @return 接收者头像
	 */
	public String getToImageURL() {
		return toImageURL;
	}

	/**
	 * 设置接收消息者头像
	 * @param toImageURL 接收者头像
	 */
	public void setToImageURL(String toImageURL) {
		this.toImageURL = toImageURL;
	}

	/**
	 * 获得消息发送JID
	 * @return jid 发送者jid
	 */
	public String getFromJID() {
		return fromJID;
	}

	/**
	 * 设置消息发送JID
	 * @param fromJID 发送者jid
	 */
	public void setFromJID(String fromJID) {
		this.fromJID = fromJID;
	}

	/**
	 * 获得消息发送者头像
	 * @return 发送者头像
	 */
	public String getFromImageURL() {
		return fromImageURL;
	}

	/**
	 * 设置消息发送者头像
	 * @param fromImageURL 发送者头像
	 */
	public void setFromImageURL(String fromImageURL) {
		this.fromImageURL = fromImageURL;
	}

	/**
	 * 获得发送消息或接收消息(0.自己，1.收到消息)
	 * @return 发送消息或接收消息(0.自己，1.收到消息)
	 */
	public int getRole() {
		return role;
	}

	/**
	 * 设置发送消息或接收消息(0.自己，1.收到消息)
	 * @param role 发送消息或接收消息(0.自己，1.收到消息)
	 */
	public void setRole(int role) {
		this.role = role;
	}
	/**
	 * 获取是否通知消息(0.普通消息，1.通知消息)
	 * @return 是否通知消息？
	 */
	public int getNotifyStatus() {
		return notifyStatus;
	}

	/**
	 * 设置是否通知消息(0.普通消息，1.通知消息)
	 * @param notifyStatus 0.普通消息，1通知消息
	 */
	public void setNotifyStatus(int notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	/**
	 * 获得消息读取状态
	 * @return 读取状态(0.未读，1.已读)
	 */
	public int getSatus() {
		// Reads the same field that setStatus writes. The getter name differs from the setter
		// name, so both must be kept in step when renaming.
		return status;
	}

	/**
	 * 设置消息读取状态
	 * @param status 读取状态(0.未读，1.已读)
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获得消息标题
	 * @return 消息标题
	 */
	public String getMessageTitle() {
		// Backs getMessageTitle and setMessageTitle. The field name differs from the accessor
		// names.
		return meaasgeTitle;
	}

	/**
	 * 设置消息标题
	 * @param title 消息标题
	 */
	public void setMessageTitle(String title) {
		this.meaasgeTitle = title;
	}

	/**
	 * 获得消息文本
	 * @return 消息文本内容
	 */
	public String getTextContent() {
		return textContent;
	}

	/**
	 * 设置消息文本
	 * @param textContent 消息文本内容
	 */
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	/**
	 * 获得消息图片地址
	 * @return 消息图片内容
	 */
	public String getImgContent() {
		return imgContent;
	}

	/**
	 * 设置消息图片地址
	 * @param imgContent 消息图片内容
	 */
	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	/**
	 * 获得语音消息时长
	 * @return 语音消息时长
	 */
	public int getAudioLong() {
		return audioLong;
	}

	/**
	 * 设置语音消息时长
	 * @param audioLong 语音消息时长
	 */
	public void setAudioLong(int audioLong) {
		this.audioLong = audioLong;
	}

	/**
	 * 获得语音消息地址
	 * @return 语音消息地址
	 */
	public String getAudioContent() {
		return audioContent;
	}

	/**
	 * 设置语音消息地址
	 * @param audioContent 语音消息地址
	 */
	public void setAudioContent(String audioContent) {
		this.audioContent = audioContent;
	}

	/**
	 * 获得消息时间
	 * @return 消息时间
	 */
	public long getDate() {
		return date;
	}

	/**
	 * 设置消息时间
	 * @param date 消息时间
	 */
	public void setDate(long date) {
		// Expected in the same milliseconds unit as the default set at construction.
		this.date = date;
	}
	/**
	 * 获得消息文件说明
	 * @return 消息说明
	 */
	public String getNote() {
		return note;
	}

	/**
	 * 设置消息文件说明
	 * @param note 消息说明
	 */
	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * 获得发送URL地址
	 * @return Url地址消息
	 */
	public String getNotifyUrl() {
		return notifyUrl;
	}
	
	/**
	 * 设置发送Url地址
	 * @param notifyUrl 消息Url
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	
	/**
	 * 设置接收url文件的id
	 * @param id 文件id
	 */
	public void setUrlMessageId(String id) {
		this.messageId = id;
	}
	
	/**
	 * 获取接收url文件的id
	 * @return 文件id
	 */
	public String getUrlMessageId() {
		return messageId;
	}

	/**
	 * 设置语音附件下载判断
	 * @param soundStatus 0未下载1已下载
	 */
	public void setSoundStatus(int soundStatus) {
		this.soundStatus = soundStatus;
	} 
	
	/**
	 * 获取语音附件下载判断
	 * @return 语音附件下载判断
	 */
	public int getSoundStatus() {
		return soundStatus;
	} 
	
	/**
	 * 判断成员消息或地址消息(0.成员消息 1.地址消息)
	 * @param messageType 消息类型
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	
	/**
	 * 获取成员消息或地址消息(0.成员消息 1.地址消息)
	 * @return 该数据是地址或成员消息?
	 */
	public int getMessageType() {
		return messageType;
	}
	
	/**
	 * 获取当前推送的消息级别(0.error 1.warning 2.info)
	 * @return 该数据的消息级别
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * 设置当前推送的消息级别(0.error 1.warning 2.info)
	 * @param level 消息级别
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 获取压缩过的头像URL
	 * @return 头像URL
	 */
	public String getSmallBitmap() {
		return smallBitmap;
	}

	/**
	 * 设置头像URL
	 * @param smallBitmap 头像URL
	 */
	public void setSmallBitmap(String smallBitmap) {
		this.smallBitmap = smallBitmap;
	}
}
