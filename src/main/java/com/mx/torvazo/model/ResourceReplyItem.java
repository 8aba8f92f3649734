/*
 * Holds one evaluation record for a resource: who wrote it, which school and resource it belongs
 * to, its type, title, dates, number and text, all as strings with plain getters and setters.
 */
package com.mx.torvazo.model;

//资源(课件)评价数据
public class ResourceReplyItem {

	/**
	 * An ordinary void method, not a constructor: the class has only the default constructor, so
	 * all fields start null and become empty strings only after this method is called explicitly.
	 */
	public void ResourceItem() {
		pjId = "";
		pjSchoolCode = "";
		pjUserCode = "";
		pjUserName = "";
		pjUserPic = "";
		rmsCode = "";
		pjType = "";
		pjTitle = "";
		pjStrDate = "";
		pjDate = "";
		pjNumber = "";
		pjDesc = "";
	}
	private String pjId;
	private String pjSchoolCode;
	private String pjUserCode;
	private String pjUserName;
	private String pjUserPic;
	private String rmsCode;
	private String pjType;
	private String pjTitle;
	/**
	 * pjStrDate and pjDate are separate fields with no conversion between them; each keeps exactly
	 * what its setter received.
	 */
	private String pjStrDate;
	private String pjDate;
	/**
	 * A string, not a number, so any numeric use needs parsing by the caller.
	 */
	private String pjNumber;
	private String pjDesc;

	public void setPjId(String pjid) {
		this.pjId = pjid;
	}

	public String getPjId() {
		return pjId;
	}

	public void setPjSchoolCode(String pjschoolcode) {
		this.pjSchoolCode = pjschoolcode;
	}

	public String getPjSchoolCode() {
		return pjSchoolCode;
	}

	public void setPjUserCode(String pjusercode) {
		this.pjUserCode = pjusercode;
	}

	public String getPjUserCode() {
		return pjUserCode;
	}

	public void setPjUserName(String pjusername) {
		this.pjUserName = pjusername;
	}

	public String getPjUserName() {
		return pjUserName;
	}

	public void setPjUserPic(String pjuserpic) {
		this.pjUserPic = pjuserpic;
	}

	public String getPjUserPic() {
		return pjUserPic;
	}

	public void setRmsCode(String rmscode) {
		this.rmsCode = rmscode;
	}

	public String getRmsCode() {
		return rmsCode;
	}

	public void setPjType(String pjtype) {
		this.pjType = pjtype;
	}

	public String getPjType() {
		return pjType;
	}

	public void setPjTitle(String pjtitle) {
		this.pjTitle = pjtitle;
	}

	public String getPjTitle() {
		return pjTitle;
	}
	
	public void setPjStrDate(String pjstrdate) {
		this.pjStrDate = pjstrdate;
	}

	public String getPjStrDate() {
		return pjStrDate;
	}
	
	public void setPjDate(String pjdate) {
		this.pjDate = pjdate;
	}

	public String getPjDate() {
		return pjDate;
	}
	
	public void setPjNumber(String pjnumber) {
		this.pjNumber = pjnumber;
	}

	public String getPjNumber() {
		return pjNumber;
	}
	
	public void setPjDesc(String pjdesc) {
		this.pjDesc = pjdesc;
	}

	public String getPjDesc() {
		return pjDesc;
	}
}
