/*
 * Holds the server endpoint strings the app uses, grouped as service, training, business,
 * device-status, resource and file-upload addresses, along with the relative directories rms/ and
 * upload/nongye/. mListHanHuaDatas is one static, non-final list shared by all code in the
 * process; its contents last until the process ends or some code clears or replaces it.
 */
package com.campus.conmon;

import java.util.ArrayList;

public class Constants {
	//返回容差数据data
	public static ArrayList<HanHuaData> mListHanHuaDatas = new ArrayList<HanHuaData>();

	public static final String RES_DIR = "rms/";

	public static final String SAFE_TARIN_HOST = "http://www.campus-service.example/";

	/**
	 * 安全培训
	 */
	public static final String SAFE_TRAIN_URL ="http://www.campus-service.example/HttpIServiceMgr?data=";

	public static final String BUSINESS_URL = "http://www.campus-service.example/";

	/**
	 * 设备状态相关
	 */
	public static final String DEVICES_INFO_URL = "http://www.campus-service.example/regphone.action?phone.system=android";

	public static final String RES_HOST = "http://www.campus-service.example/";

	/**
	 * 服务地址
	 */
	public static final String SERVICE_URL = "http://www.campus-service.example/HttpIServiceMgr";

	/**
	 * 安全培训自己的
	 */
	public static final String SAFE_TRAIN_WEB = "http://www.campus-service.example/yuanWebInterface";

	// 农业文件夹目录
	public static final String NONGYEPIC = "upload/nongye/";

	/**
	 * 文件接口
	 */
	public static final String FILE_URL = "http://www.campus-service.example/rms/servlet/RrmUploadServlet";

}
