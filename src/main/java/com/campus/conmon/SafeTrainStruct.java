/*
 * A Serializable bean for one record, with a code, title, organisation, creation time, purpose,
 * run type, and type and level names, all as strings with getters and setters. Fields stay null
 * until their setters are called.
 */
package com.campus.conmon;

import java.io.Serializable;

public class SafeTrainStruct implements Serializable {

	/**
	 * Fixed so that Java serialization treats this class as the same version while the fields stay
	 * compatible. Changing it makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3659751356370802965L;
	private String yaCode;
	private String yaTitle;
	private String yaOrgCode;// 制定单位
	private String yaCreateTime;
	private String yaMuDi;
	private String yaRunType;
	private String yaTypeCodeName;
	private  String yaLeverCodeName;
	public String getYaCode() {
		return yaCode;
	}
	public void setYaCode(String yaCode) {
		this.yaCode = yaCode;
	}
	public String getYaTitle() {
		return yaTitle;
	}
	public void setYaTitle(String yaTitle) {
		this.yaTitle = yaTitle;
	}
	public String getYaOrgCode() {
		return yaOrgCode;
	}
	public void setYaOrgCode(String yaOrgCode) {
		this.yaOrgCode = yaOrgCode;
	}
	public String getYaCreateTime() {
		return yaCreateTime;
	}
	public void setYaCreateTime(String yaCreateTime) {
		this.yaCreateTime = yaCreateTime;
	}
	public String getYaMuDi() {
		return yaMuDi;
	}
	public void setYaMuDi(String yaMuDi) {
		this.yaMuDi = yaMuDi;
	}
	public String getYaRunType() {
		return yaRunType;
	}
	public void setYaRunType(String yaRunType) {
		this.yaRunType = yaRunType;
	}
	public String getYaTypeCodeName() {
		return yaTypeCodeName;
	}
	public void setYaTypeCodeName(String yaTypeCodeName) {
		this.yaTypeCodeName = yaTypeCodeName;
	}
	public String getYaLeverCodeName() {
		return yaLeverCodeName;
	}
	public void setYaLeverCodeName(String yaLeverCodeName) {
		this.yaLeverCodeName = yaLeverCodeName;
	}
	

	
}
