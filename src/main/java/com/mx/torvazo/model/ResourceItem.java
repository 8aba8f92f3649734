/*
 * Describes one resource entry: its text, image and link, its favorite, share and support counts,
 * classification ids, a type code, a JSON string and an optional BusinessItem. The two
 * constructors give different starting states, so which one was used decides whether string fields
 * can be null.
 */
package com.mx.torvazo.model;

public class ResourceItem {

	/**
	 * Sets every string to empty and every count and type to 0, but leaves item null.
	 */
	public ResourceItem() {
		url = "";
		title = "";
		resDesc = "";
		favorityCount = 0;
		shareCount = 0;
		supportCount = 0;
		imageUrl = "";
		typeName = "";
		classifyId="";
		subId="";
		resId = "";
		scId="";
		type = 0;
		dataJson = "";

	}

	private String url;
	private String title;
	private String resDesc;
	private int favorityCount;
	private int shareCount;
	private int supportCount;
	private String imageUrl;
	private String typeName;
	private String classifyId;
	private String subId;
	private String resId;
	private String scId;
	private int type;
	private String dataJson;
	/**
	 * Held by reference, so changes made to the BusinessItem after setItem or construction are
	 * visible through getItem.
	 */
	private BusinessItem item;

	
	public void setTypeName(String url_) {
		this.typeName = url_;
	}
	
	public String getTypeName() {
		return typeName;
	}
	public void setClassifyId(String url_) {
		this.classifyId = url_;
	}
	
	public String getClassifyId() {
		return classifyId;
	}
	public void setSubId(String url_) {
		this.subId = url_;
	}
	
	public String getSubId() {
		return subId;
	}
	
	
	public void setResId(String url_) {
		this.resId = url_;
	}
	
	/**
	 * Reads the field written by setResId.
	 */
	public String getResIdl() {
		return resId;
	}

	
	public void setUrl(String url_) {
		this.url = url_;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setResDesc(String app_des) {
		this.resDesc = app_des;
	}
	
	public String getResDesc() {
		return resDesc;
	}
	
	/**
	 * Writes favorityCount, which getFavorityCount reads back.
	 */
	public void setFavority(int count_) {
		this.favorityCount = count_;
	}
	
	public int getFavorityCount() {
		return favorityCount;
	}
	public void setShareCount(int count_) {
		this.shareCount = count_;
	}
	
	public int getShareCount() {
		return shareCount;
	}
	public void setSupportCount(int count_) {
		this.supportCount = count_;
	}
	
	public int getSupportCount() {
		return supportCount;
	}
	
	public void setImageUrl(String url_) {
		this.imageUrl = url_;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * Only stores item and type; all string fields stay null and the counts stay 0, so code
	 * reading an object built this way must null-check the strings.
	 */
	public ResourceItem(BusinessItem item, int type)
	{
		this.item = item;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getScId() {
		return scId;
	}

	public void setScId(String scId) {
		this.scId = scId;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}

	public BusinessItem getItem() {
		return item;
	}

	public void setItem(BusinessItem item) {
		this.item = item;
	}
}
