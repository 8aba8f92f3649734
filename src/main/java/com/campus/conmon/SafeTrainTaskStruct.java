/*
 * Plain serializable holder for one task assignment record. Each of its fields has a getter and
 * setter that store and return the value unchanged, with no validation or conversion.
 */
package com.campus.conmon;

import java.io.Serializable;

public class SafeTrainTaskStruct implements Serializable{
	/**
	 * The fixed serialVersionUID makes Java serialization accept streams written by earlier builds
	 * as compatible. Change it only when an incompatible field change should make old serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 2720860748991052789L;
	private String yazxmxCode;       //指令明细编号
	private String yazxmxUserCode;    //接收人编号
	private String yazxmxUserName;    //接收人名称
	/**
	 * The date is kept as raw text, and nothing here parses or checks its format.
	 */
	private String yazxmxEDate;       //安排时间
	private String yagcCode;          //任务编码
	private String yagcTitle;         //任务标题
	private String yagcType;          //任务种类
	/**
	 * This is an int field, so it reads 0 until set, while the String fields read null.
	 */
	private int yagcTime;			   //任务时长
	private String yaCode;            //安排编号
	private String yagcFlag;          //是否响应
	/**
	 * Also 0 until set; setters accept any int, including negatives.
	 */
	private int yagcNumber;
	private String yagcRmsType;
	private String yaExeCode;     //安排的演练编号
	private String yagcDesc;      //内容
	
	public String getYazxmxCode() {
		return yazxmxCode;
	}
	public void setYazxmxCode(String yazxmxCode) {
		this.yazxmxCode = yazxmxCode;
	}
	public String getYazxmxUserCode() {
		return yazxmxUserCode;
	}
	public void setYazxmxUserCode(String yazxmxUserCode) {
		this.yazxmxUserCode = yazxmxUserCode;
	}
	public String getYazxmxUserName() {
		return yazxmxUserName;
	}
	public void setYazxmxUserName(String yazxmxUserName) {
		this.yazxmxUserName = yazxmxUserName;
	}
	public String getYazxmxEDate() {
		return yazxmxEDate;
	}
	public void setYazxmxEDate(String yazxmxEDate) {
		this.yazxmxEDate = yazxmxEDate;
	}
	public String getYagcCode() {
		return yagcCode;
	}
	public void setYagcCode(String yagcCode) {
		this.yagcCode = yagcCode;
	}
	public String getYagcTitle() {
		return yagcTitle;
	}
	public void setYagcTitle(String yagcTitle) {
		this.yagcTitle = yagcTitle;
	}
	public String getYagcType() {
		return yagcType;
	}
	public void setYagcType(String yagcType) {
		this.yagcType = yagcType;
	}
	public int getYagcTime() {
		return yagcTime;
	}
	public void setYagcTime(int yagcTime) {
		this.yagcTime = yagcTime;
	}
	public String getYaCode() {
		return yaCode;
	}
	public void setYaCode(String yaCode) {
		this.yaCode = yaCode;
	}
	public String getYagcFlag() {
		return yagcFlag;
	}
	public void setYagcFlag(String yagcFlag) {
		this.yagcFlag = yagcFlag;
	}
	public int getYagcNumber() {
		return yagcNumber;
	}
	public void setYagcNumber(int yagcNumber) {
		this.yagcNumber = yagcNumber;
	}
	public String getYagcRmsType() {
		return yagcRmsType;
	}
	public void setYagcRmsType(String yagcRmsType) {
		this.yagcRmsType = yagcRmsType;
	}
	public String getYaExeCode() {
		return yaExeCode;
	}
	public void setYaExeCode(String yaExeCode) {
		this.yaExeCode = yaExeCode;
	}
	public String getYagcDesc() {
		return yagcDesc;
	}
	public void setYagcDesc(String yagcDesc) {
		this.yagcDesc = yagcDesc;
	}
}
