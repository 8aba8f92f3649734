/*
 * A bare record of seven public text fields, all starting as "", with no behaviour of its own.
 */
package com.campus.conmon;

/**
 * 资源目录或资源条目
 */
public class ResDataStruction {
	public String resname = "";// 资源名称
	public String resid = "";// 资源id
	public String content = "";// 内容
	public String timelength = "";// 时长
	public String resType = "";// 资源类型
	public String respath = "";// 资源路径
	public String catalogueid = "";// 目录id
}
