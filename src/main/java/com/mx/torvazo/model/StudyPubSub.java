package com.mx.torvazo.model;

import java.io.Serializable;

/**
 * Serializable holder for one published message from an organization. String fields default to ""
 * rather than null.
 */
public class StudyPubSub implements Serializable {
	private String id = "";              //消息id
	private String organizationID = "";  //组织id
	private String organizationName = "";//组织名称
	private String title = "";           //消息标题
	private String authorName = "";      //作者名称
	private String authorID = "";        //作者id
	private String authorURL = "";       //作者头像
	private String releaseTime = "";     //消息发送时间
	/**
	 * 0 means person and 1 means object. No other values are checked.
	 */
	private int contentSpecies = 0;      //(物?人?) 0人 1物
	/**
	 * Defaults to 1 (read), the reverse of StudyMessage, whose status defaults to 0 (unread). A
	 * pushed item counts as read unless setStatus(0) is called.
	 */
	private int status = 1;              //读取状态(0.未读1.已读)
	/**
	 * 1 marks a push from the enterprise cloud management service and 0 means none. detailsSpecies
	 * then holds the enterprise message type.
	 */
	private int businessSpecies = 0;     //企业服务(企业云管理推送消息0.无 1.企业云管理推送)
	private String detailsSpecies = "";  //企业消息类型
	private String textContent = "";     //文本消息内容
	private String imgContent = "";      //图片消息内容
	private String audioContent = "";    //音频消息内容
	private int audioLong = 0;           //音频文件时长
	private String note = "";            //消息备注
	/**
	 * Selection state for the interface only. It is plain object state held alongside the message
	 * data.
	 */
	private boolean bIsSel = false;     //是否选中
	/**
	 * node and contentTitle are separate from title and the other message fields. Each has its own
	 * setter.
	 */
	private String node = "" ;          //易联云类型
	private String contentTitle = "";   //易联云标题

	/**
	 * 设置消息id
	 * @param id 消息id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获得消息id
	 * @return 消息id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置易联云组织id
	 * @param organizationID 组织id
	 */
	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}

	/**
	 * 获得易联云组织id
	 * @return 组织id
	 */
	public String getOrganizationID() {
		return organizationID;
	}

	/**
	 * 设置组织名称
	 * @param organizationName 组织名称
	 */
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * 获得组织名称
	 * @return 组织名称
	 */
	public String getOrganizationName() {
		return organizationName;
	}

	/**
	 * 设置消息标题
	 * @param title 消息标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获得消息标题
	 * @return 消息标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置作者名称
	 * @param authorName 作者名称
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * 获得作者名称
	 * @return 作者名称
	 */
	public String getAuthorName() {
		return authorName;
	}

	/**
	 * 设置作者id
	 * @param authorID 作者id
	 */
	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	/**
	 * 获得作者id
	 * @return 作者id
	 */
	public String getAuthorID() {
		return authorID;
	}

	/**
	 * 设置作者头像
	 * @param authorURL 作者头像
	 */
	public void setAuthorURL(String authorURL) {
		this.authorURL = authorURL;
	}

	/**
	 * 获得作者头像
	 * @return 作者头像
	 */
	public String getAuthorURL() {
		return authorURL;
	}

	/**
	 * 设置消息发布时间
	 * @param releaseTime 发布时间
	 */
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	/**
	 * 获得消息发布时间
	 * @return 消息发布时间
	 */
	public String getReleaseTime() {
		return releaseTime;
	}

	/**
	 * 设置内容是人?物?
	 * @param contentSpecies 0.人 1.物
	 */
	public void setContentSpecies(int contentSpecies) {
		this.contentSpecies = contentSpecies;
	}

	/**
	 * 获得内容种类
	 * @return 人?物?
	 */
	public int getContentSpecies() {
		return contentSpecies;
	}
	/**
	 * 设置读取状态
	 * @param status 读取状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * 获得读取状态
	 * @return 获取读取状态
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 设置企业服务是否是企业云管理推送
	 * @param businessSpecies 1.企业云管理推送 0.不是
	 */
	public void setBusinessSpecies(int businessSpecies) {
		this.businessSpecies = businessSpecies;
	}
	
	/**
	 * 获得企业服务是否是企业云管理推送
	 * @return 企业服务是否是企业云管理推送
	 */
	public int getBusinessSpecies() {
		return businessSpecies;
	}
	/**
	 * 设置企业服务消息类型
	 * @param detailsSpecies 消息类型
	 */
	public void setDetailsSpecies(String detailsSpecies) {
		this.detailsSpecies = detailsSpecies;
	}
	
	/**
	 * 获得企业服务消息类型
	 * @return 企业服务消息类型
	 */
	public String getDetailsSpecies() {
		return detailsSpecies;
	}
	/**
	 * 设置消息纯文本内容
	 * @param textContent 文本内容
	 */
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
	/**
	 * 获得消息纯文本内容
	 * @return 纯文本内容
	 */
	public String getTextContent() {
		return textContent;
	}
	/**
	 * 设置消息图片地址
	 * @param imgContent 图片地址
	 */
	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}
	/**
	 * 获得消息图片地址
	 * @return 消息图片地址
	 */
	public String getImgContent() {
		return imgContent;
	}
	/**
	 * 设置音频地址
	 * @param audioContent 音频地址
	 */
	public void setAudioContent(String audioContent) {
		this.audioContent = audioContent;
	}
	/**
	 * 获得音频地址
	 * @return 音频地址
	 */
	public String getAudioContent() {
		return audioContent;
	}
	/**
	 * 设置音频文件时长
	 * @param audioLong 音频文件时长
	 */
	public void setAudioLong(int audioLong) {
		this.audioLong = audioLong;
	}
	/**
	 * 获得音频文件时长
	 * @return 音频长度
	 */
	public int getAudioLong() {
		return audioLong;
	}

	/**
	 * 设置消息备注
	 * @param note 消息备注
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * 获得消息备注
	 * @return 消息备注
	 */
	public String getnote() {
		// The lower-case name pairs with setNote, and both read and write the same note field.
		return note;
	}

	/**
	 * 设置是否选中
	 * @param b 是否选中
	 */
	public void setIsSel(boolean b) {
		bIsSel = b;
	}

	/**
	 * 是否选中
	 * @return 是否选中
	 */
	public boolean getIsSel() {
		return bIsSel;
	}
	
	/**
	 * 设置易联云类型
	 * @param node 消息类型
	 */
	public void setNode(String node) {
		this.node = node;
	}
	/**
	 * 获取消息类型
	 * @return 消息类型
	 */
	public String getNode() {
		return node;
	}
	
	/**
	 * 设置易联云标题
	 * @param contentTitle 消息标题
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	/**
	 * 获取消息标题
	 * @return 消息标题
	 */
	public String getContentTitle() {
		return contentTitle;
	}
}
