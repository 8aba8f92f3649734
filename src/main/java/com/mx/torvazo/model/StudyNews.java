package com.mx.torvazo.model;

/**
 * Holder for one news item. All four fields are kept as strings, with no parsing.
 */
public class StudyNews {
	private String id = "";          //新闻id
	private String imgBitmap = "";   //新闻图片
	private String contentUrl = "";  //新闻内容
	/**
	 * The date is stored as the string received, so ordering or comparing items needs parsing
	 * first.
	 */
	private String sendtime = "";    //新闻日期
	
	/**
	 * 设置新闻id
	 * @param id 新闻id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 获取新闻id
	 * @return 新闻id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * 设置新闻图片地址
	 * @param bmp 图片
	 */
	public void setImageBmp(String bmp) {
		this.imgBitmap = bmp;
	}
	
	/**
	 * 获取新闻图片
	 * @return 新闻图片
	 */
	public String getImageBmp() {
		return imgBitmap;
	}
	
	/**
	 * 设置新闻内容
	 * @param url 内容
	 */
	public void setContentUrl(String url) {
		this.contentUrl = url;
	}
	
	/**
	 * 获取新闻内容
	 * @return 新闻内容
	 */
	public String getContentUrl() {
		return contentUrl;
	}
	
	/**
	 * 设置新闻日期
	 * @param sendtime 日期
	 */
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	
	/**
	 * 获取新闻日期
	 * @return 新闻日期
	 */
	public String getsendtime() {
		// The getter name differs in case from setSendtime, while both use the same field.
		return sendtime;
	}
}
