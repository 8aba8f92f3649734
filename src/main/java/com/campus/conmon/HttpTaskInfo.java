/*
 * Parameter bundle for HttpTask, with public mutable fields that have no defaults beyond false and
 * null.
 */
package com.campus.conmon;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * HttpTask的参数
 */
public class HttpTaskInfo {
	public boolean bShowBoolean;// 是否显示进度框
	public String strTip;// 进度框提示
	public List<NameValuePair> nameValuePair;// 请求参数
	public Context context;
	public HttpTask.NetError event;// 网络出错回调
	public HttpTask.HttpResult reult;// 结果回调
}
