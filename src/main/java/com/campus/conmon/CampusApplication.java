/*
 * Holds string constants used as names of local storage files and of the keys saved in them: user
 * and login data, lock settings, timers, location, device status and upgrade fields. Only the
 * string values are stored, so a constant can be renamed freely, but changing its value loses
 * access to data already saved under the old value.
 */
package com.campus.conmon;

/**
 * 本地数据保存
 * 
 * @ClassName: CampusApplication
 */
public class CampusApplication {

	public static final String FILE_INFO = "CAMPUS_INFO";// 信息表名称
	public static final String USER_NAME = "USER_NAME";// 用户名
	public static final String ROLE_NAME = "ROLE_NAME";// 用户姓名
	public static final String BMSG_CHANGE = "BMSG_CHANGE";// 微博信息
	public static final String MSG_SWITCH = "MSG_SWITCH";// 信息开关
	public static final String MOBILE_NUM = "MOBILE_NUM";// 手机号码
	public static final String LOCK = "LOCK";// 解密
	public static final String MENULIST = "MENULIST";// 权限
	public static final String LOCK_SWITCH = "LOCK_SWITCH";// 解锁开关
	/**
	 * The key actually stored is the value SYSTEM_PLANT_TIMTER, not the constant's name.
	 */
	public static final String SYSTEM_PLANT_TIMER = "SYSTEM_PLANT_TIMTER";// 系统定时
	public static final String SETTING_END_TIMER = "SETTING_END_TIMER";// 设置结束时间
	/**
	 * Saved under SETTING_TASK_TIMER, which differs from the constant's name.
	 */
	public static final String SETTING_START_TIMER = "SETTING_TASK_TIMER";// 设置开始时间

	public static final String FILE_S = "amis";
	public static final String FILE_USER_AUTO = "USER_AUTO_LOGIN";// 自动登陆开关
	/**
	 * Distinct from USER_NAME above: this key is USER_NAME_KEY, so the two values are stored
	 * separately.
	 */
	public static final String FILE_USER_NAME = "USER_NAME_KEY";// 登陆用户名
	public static final String FILE_USER_PWD = "USER_PWD_KEY";// 登陆密码
	public static final String FILE_USER_PWD_CHECK = "USER_PWD__CECHK_KEY";// 记住密码

	public static final String USERTYPE = "usertype";//用户类型  超级用户
	public static final String TRUENAME = "TRUENAME";//真实姓名
	public static final String AREACODE = "AREACODE";//区域码
	public static final String UNITCODE = "UNITCODE";//单位码
	// 经度
	public static final String longitude = "longitude";
	// 纬度
	public static final String latitude = "latitude";

	public static final String ENCODESTR = "EncodeStr";
	/***************************** 定时获取设备状态信息使用 *********************************************/
	public static final String DEVICE_ID = "DEVICE_ID";
	public static final String DEVICE_SID = "DEVICE_SID";
	public static final String DEVICE_STATE = "DEVICE_STATE";
	
	
	// 设备状态
	public static final String DEVICES_SIM_SINGNAL_STRENGTH = "sim_gingnal_strength";
	/**
	 * The leading space is part of the stored key and must be kept for it to match.
	 */
	public static final String DEVICES_RUNSTATUS = " Deivces_Runstatus";
	public static final String DEVICES_SIM_CARD = "Simcard";

	// /检查升级所需字段
	public static final String APP_VERSION = "APP_VERSION";
	public static final String DEVICECODE = "DEVICECODE";
	public static final String SVERSION = "SVERSION";
	public static final String HVERSION = "HVERSION";
	public static final String DEVICENAME = "DEVICENAME";
	public static final String Upgradeflag = "Upgradeflag";
	public static final String UPGRADEDESC = "upgradedesc";
	public static final String APP_UP_URL = "APP_UP_URL";
	public static final String SCHOOLID = "SCHOOLID";


}
