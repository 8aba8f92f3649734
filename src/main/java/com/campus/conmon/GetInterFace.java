/*
 * Builds and dispatches the app's server requests, so callers only pass arguments and a callback.
 * HttpInterface methods wrap a JSON envelope (command, commDesc, sid, timeStamp, encodeStr, sim,
 * data) in a single "data" form field and give it, with a handler object, to GetNetData.
 * HttpGetInterFace methods either append JSON or query text to a URL for HttpGetNetData, or post
 * name-value pairs through HttpPostNetData. Shared state comes only through mContext, mostly
 * preference values such as USER_NAME, DEVICECODE, EncodeStr, DEVICE_ID, SCHOOLID, UNITCODE and
 * TRUENAME, so these must be stored before the requests that read them run.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.campus.http.HttpGetJson;
import com.mx.torvazo.utils.MD5Util;
import com.mx.torvazo.utils.PreferencesUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 封装部分网络接口，可使调用更加简单，该接口提供了登录,获取设备信息,课表查询,任务查询,任务联控,修改密码等
 */
public class GetInterFace {
	/**
	 * Set once in the constructor and never replaced. Every method uses it to read preference
	 * values, and it is passed into each handler and network task that gets created, so one
	 * instance serves all requests made through it.
	 */
	private Context mContext;

	/**
	 * @see 请求构造
	 * @param context
	 *            上下文
	 */
	public GetInterFace(Context context) {
		// The context is stored as given, with no null check. A null context reaches
		// PreferencesUtils and the network tasks unchanged, so any failure shows up only later,
		// when a request method is first called.
		this.mContext = context;
	}

	/**
	 * @see 用户登录
	 * @param UserName
	 *            用户名
	 * @param UserPwd
	 *            用户密码
	 * @param mHttpListener
	 *            所提供给UI层的接口
	 */
	public void Login(String UserName, String UserPwd,
			HttpInterface mHttpListener) {
		// UserCredential builds the login form fields itself, so unlike the other HttpInterface
		// methods no JSON envelope is assembled here.
		UserCredential mCredent = new UserCredential(mContext);
		// The password is upper-cased before it is handed to getLoginParam, so "abc" and "ABC"
		// produce the same parameters. A null UserPwd throws NullPointerException here, and
		// nothing in this method catches it, so it reaches the caller.
		List<NameValuePair> nameValuePairs = mCredent.getLoginParam(UserName,
				UserPwd.toUpperCase());
		// The same GetLoginClass instance goes into both of GetNetData's first two constructor
		// arguments, so one object both handles the response and forwards it to mHttpListener.
		GetLoginClass loginClass = new GetLoginClass(this.mContext,
				mHttpListener);
		// Login passes false as GetNetData's last flag. getDevicesInfo, controlDevcies,
		// getSchedule, changePwd, equipmentOutPutQuery and setMoudle pass true, so copy the flag
		// deliberately when you add a new command.
		GetNetData getData = new GetNetData(loginClass, loginClass,
				nameValuePairs, this.mContext, false);
		// execute takes the URL as its only argument. The form pairs were already given to the
		// constructor, so this call only names the endpoint.
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}
	
	/**
	 * @see 获取登录账号
	 * @return 返回账号
	 */
	public String getUserName()
	{
		// The empty default is what the caller receives when the preference read throws.
		String userName="";
		// Any exception from the preference read is swallowed, so this getter never throws. If no
		// exception occurs, it returns whatever getSharePreStr yields for "USER_NAME".
		try {
			userName=PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
		} catch (Exception e) {
		}
		return userName;
	}
	
	/**
	 * @see 获取登录后所得到的菜单情况
	 * @return 菜单数据
	 */
	public String getMenulist()
	{
		// Same pattern as getUserName: "" is returned only when reading "MENULIST" throws.
		// Otherwise the stored menu text is returned as-is, without parsing.
		String menulist="";
		try {
			menulist=PreferencesUtils.getSharePreStr(mContext, "MENULIST");
		} catch (Exception e) {
		}
		return menulist;
	}
	
	/**
	 * @see 直接用于从数据库中获取已经存在的课表和任务数据
	 * @param list 用于保存任务数据的一个数组
	 * @param dateString 指定返回的日期
	 * @param pos 用于指定返回哪一个周的数据
	 * @param mHttpListener 回调接口（由外面传入）
	 */
	public void getTaskDataFromDb(ArrayList<TaskData> list,
			String dateString,
			int pos,
			HttpInterface mHttpListener)
	{
		// Both loaders share the same list, pos and dateString, so their results end up in one
		// collection. Any exception is printed, and the method then returns normally.
		try {
			// The schedule loader gets a null listener. It only fills the shared list, and any
			// callback comes from the second loader.
			GetScheduleClass sGetScheduleClass=new GetScheduleClass(mContext, null, list, pos, dateString);
			// The schedule is read before the task list. Reversing these two calls would change
			// the order of entries in the shared list relative to the listener's step.
			sGetScheduleClass.getSechduleFromDb();
			// Only this loader receives mHttpListener, so the UI hears from the database path
			// through the task-list step alone.
			GetTaskListClass sTaskListClass=new GetTaskListClass(mContext, mHttpListener, list, pos, dateString);
			sTaskListClass.getTaskListFromDb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see 发送获取设备信息的接口
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 * 
	 */
	public void getDevicesInfo(HttpInterface mHttpListener) {
		// The envelope fields are always sent in the same set (command, commDesc, sid, timeStamp,
		// encodeStr, sim, data). Only command, commDesc and the inner data object change from one
		// method to the next.
		JSONObject postJsonData = new JSONObject();
		// Only JSONException is caught. If a put fails, the stack trace is printed and the request
		// below is still sent, with whatever fields were added before the failure.
		try {
			postJsonData.put("command", "equipmentInfo");
			postJsonData.put("commDesc", "equipmentInfo");
			// sid comes from the stored "DEVICECODE" value, so this request describes the device
			// already saved in preferences rather than one passed in.
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			// timeStamp is sent as an empty string here, while changePwd, getTaskList and the
			// task-control methods fill it from Utils.GetTimeStamp().
			postJsonData.put("timeStamp", "");
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject objectData = new JSONObject();
			// The inner data object holds only the stored "DEVICE_ID".
			objectData.put("deviceid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICE_ID"));
			postJsonData.put("data", objectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list capacity of 1 is only an initial size hint for ArrayList. Methods that later
		// add several pairs still work, because the list grows.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The whole envelope is serialized into one form field named "data". The endpoint receives
		// a JSON string, not separate form fields.
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// GetDevicesInfo handles responses both for this query and for controlDevcies.
		GetDevicesInfo getDvicesInfo = new GetDevicesInfo(this.mContext,
				mHttpListener);
		// true is passed as GetNetData's last flag, as in the other device and schedule calls.
		GetNetData getData = new GetNetData(getDvicesInfo, getDvicesInfo,
				nameValuePairs, this.mContext, true);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 发送设备联控消息
	 * @param devicesCode
	 *            设备ID
	 * @param cmd
	 *            指定该设备要执行的命令；
	 * @param output
	 *            输出id
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void controlDevcies(String devicesCode, String cmd, String output,
			HttpInterface mHttpListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "equipmentControl");
			postJsonData.put("commDesc", "equipmentControl");
			// Unlike getDevicesInfo, sid is the devicesCode argument, so the command targets the
			// device the caller names rather than the stored DEVICECODE.
			postJsonData.put("sid", devicesCode);
			postJsonData.put("timeStamp", "");
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject objectData = new JSONObject();
			// cmd and output go into the inner data object as "cmd" and "outputid", exactly as the
			// caller passed them. Null values make JSONObject.put drop the key.
			objectData.put("cmd", cmd);
			objectData.put("outputid", output);
			postJsonData.put("data", objectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// The device-info handler class is reused for control responses, so both requests return
		// their results through the same handler type.
		GetDevicesInfo getDvicesInfo = new GetDevicesInfo(this.mContext,
				mHttpListener);
		GetNetData getData = new GetNetData(getDvicesInfo, getDvicesInfo,
				nameValuePairs, this.mContext, true);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 获取课表
	 * @param list
	 *            用于保存课表的数组
	 * @param dateString
	 *            获取指定某一周的课表
	 * @param pos
	 *            用于指定返回哪一个周的数据
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void getSchedule(ArrayList<TaskData> list, String dateString,
			int pos, HttpInterface mHttpListener) {
		// Builds a schedule query for one date. pos and list are not sent to the server; they go
		// only to the handler, which uses them to place the results.
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "schoolScheduleTimeSetQuery");
			postJsonData.put("commDesc", "getSchedule");
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			postJsonData.put("timeStamp", "");
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			// The school comes from the stored "SCHOOLID" value, and dateString is sent unchanged
			// as "datetime".
			data.put("schoolid",
					PreferencesUtils.getSharePreStr(mContext, "SCHOOLID"));
			data.put("datetime", dateString);
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// The handler receives the caller's list, pos and dateString. This is the same constructor
		// shape that getTaskDataFromDb uses for its database path.
		GetScheduleClass msgClass = new GetScheduleClass(this.mContext,
				mHttpListener, list, pos, dateString);
		GetNetData getData = new GetNetData(msgClass, msgClass, nameValuePairs,
				this.mContext, true);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 修改账号密码
	 * @param user
	 *            用户名
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void changePwd(String user, String oldPwd, String newPwd,
			HttpInterface mHttpListener) {
		// The outer try swallows every exception, including failures in preference reads or
		// hashing, so a failed change-password call gives the listener no feedback from this
		// method.
		try {
			JSONObject postJsonData = new JSONObject();
			// The inner try catches only JSONException and prints it. The request is still built
			// and sent after such a failure.
			try {
				postJsonData.put("command", "userInfoUpdate");
				postJsonData.put("commDesc", "userInfoUpdate");
				postJsonData.put("sid",
						PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
				// Unlike getDevicesInfo, this envelope carries a real timestamp from
				// Utils.GetTimeStamp().
				postJsonData.put("timeStamp", Utils.GetTimeStamp());
				postJsonData.put("encodeStr", PreferencesUtils.getSharePreStr(
						mContext, "EncodeStr"));
				postJsonData.put("sim", "13800000000");
				JSONObject objectData = new JSONObject();
				// operate "PWD" selects the password-update form of the userInfoUpdate command
				// inside the data object.
				objectData.put("operate", "PWD");
				objectData.put("username",user);
				// Both passwords are sent as Utils.getMD5 digests, not as plain text. The new one
				// is additionally upper-cased, while the old one is sent as getMD5 returns it.
				objectData.put("password", Utils.getMD5(oldPwd));
				objectData.put("newpassword",
						Utils.getMD5(newPwd).toUpperCase());
				postJsonData.put("data", objectData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData
					.toString()));
			// GetChpwdClass is both the handler and the response target, following the same
			// two-argument pattern as the other GetNetData calls.
			GetChpwdClass mChpwdClass = new GetChpwdClass(this.mContext,
					mHttpListener);
			GetNetData getData = new GetNetData(mChpwdClass, mChpwdClass,
					nameValuePairs, this.mContext, true);
			getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
		} catch (Exception e) {
		}
	}
	/**
	 * @see 获取任务数据
	 * @param list
	 *            用于保存任务数据的一个数组
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param pos
	 *            用于指定返回哪一个周的数据
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void getTaskList(ArrayList<TaskData> list, String startTime,
			String endTime, int pos, HttpInterface mHttpListener) {
		// Task queries are built like the schedule query, but with a start and end time, the
		// stored device id, and an infotype chosen from pos.
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "taskQuery");
			postJsonData.put("commDesc", "taskQuery");
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			// The key written here is "TimeStamp" with a capital T, as in controlTask and
			// controlBatchTask. Keep it as written unless the server side is checked.
			postJsonData.put("TimeStamp", Utils.GetTimeStamp());
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			data.put("starttime", startTime);
			data.put("endtime", endTime);
			data.put("deviceid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICE_ID"));
			// pos == -1 selects infotype 0, and every other pos value, including 0 and other
			// negatives, selects 1. For example, pos -1 sends infotype 0, and pos 3 sends infotype
			// 1.
			if (pos == -1)
				data.put("infotype", 0);
			else
				data.put("infotype", 1);
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// startTime, not endTime, is passed to the handler as its date string. The handler
		// therefore files results under the start of the requested range.
		GetTaskListClass msgClass = new GetTaskListClass(this.mContext,
				mHttpListener, list, pos, startTime);
		// false is passed as GetNetData's last flag, like Login and the two task-control methods,
		// unlike the schedule and device requests.
		GetNetData getData = new GetNetData(msgClass, msgClass, nameValuePairs,
				this.mContext, false);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 对任务执行联控
	 * @param strType
	 *            操作类型，为C或R时附带任务日期
	 * @param cmd
	 *            命令描述
	 * @param taskID
	 *            任务id
	 * @param date
	 *            任务日期（yyyyMMdd）
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void controlTask(String strType, String cmd, String taskID,
			String date, HttpInterface mHttpListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "taskControl");
			// commDesc carries the caller's cmd here, not a fixed copy of the command name as in
			// the query methods.
			postJsonData.put("commDesc", cmd);
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			postJsonData.put("TimeStamp", Utils.GetTimeStamp());
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			data.put("schoolid",
					PreferencesUtils.getSharePreStr(mContext, "SCHOOLID"));
			data.put("taskid", taskID);
			// The operation type goes into the data object as "operator". Only "C" and "R" add a
			// date below.
			data.put("operator", strType);
			// strType must not be null: equals is called on it, and the NullPointerException is
			// not a JSONException, so it propagates to the caller.
			if (strType.equals("C") || strType.equals("R")) {
				// date is expected as eight digits yyyyMMdd. A null date throws
				// NullPointerException here, and fewer than six characters throws
				// StringIndexOutOfBoundsException. Neither is caught, so both reach the caller.
				StringBuilder sBuilder = new StringBuilder(date);
				// The later position is filled first so the earlier insert does not shift it. For
				// "12345678", inserting at 6 gives "123456-78", and then inserting at 4 gives
				// "1234-56-78". Doing index 4 first would move the second dash to the wrong place.
				sBuilder.insert(6, '-');
				sBuilder.insert(4, '-');
				// The dashed date is stored under "taskdate". controlBatchTask stores the same
				// value under "date".
				data.put("taskdate", sBuilder.toString());
			}
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// The same control handler class serves both single and batch task control.
		GetTaskContolClass msgClass = new GetTaskContolClass(this.mContext,
				mHttpListener);
		GetNetData getData = new GetNetData(msgClass, msgClass, nameValuePairs,
				this.mContext, false);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });

	}

	/**
	 * @see 对任务执行批量联控
	 * @param strType
	 *            操作类型，为C或R时附带任务日期
	 * @param cmd
	 *            命令描述
	 * @param taskID
	 *            任务id
	 * @param date
	 *            任务日期（yyyyMMdd）
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void controlBatchTask(String strType, String cmd, String taskID,
			String date, HttpInterface mHttpListener) {
		JSONObject postJsonData = new JSONObject();
		try {
			// The batch command differs from controlTask only in the command name and the key used
			// for the reformatted date. taskID is still sent as a single string.
			postJsonData.put("command", "taskBatchControl");
			postJsonData.put("commDesc", cmd);
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			postJsonData.put("TimeStamp", Utils.GetTimeStamp());
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			data.put("schoolid",
					PreferencesUtils.getSharePreStr(mContext, "SCHOOLID"));
			data.put("taskid", taskID);
			data.put("operator", strType);
			// The same rules as controlTask apply: a null strType or a short or null date throws
			// an exception that is not caught here.
			if (strType.equals("C") || strType.equals("R")) {
				StringBuilder sBuilder = new StringBuilder(date);
				// The inserts are again done from the right end first. For example, "12345678"
				// becomes "1234-56-78".
				sBuilder.insert(6, '-');
				sBuilder.insert(4, '-');
				// The key is "date" here, not "taskdate" as in controlTask.
				data.put("date", sBuilder.toString());
			}
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		GetTaskContolClass msgClass = new GetTaskContolClass(this.mContext,
				mHttpListener);
		GetNetData getData = new GetNetData(msgClass, msgClass, nameValuePairs,
				this.mContext, false);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });

	}

	/**
	 * @see 查询输出列表
	 * @param listDatas
	 *            用于保存获取到的输出列表
	 * @param mHttpListener
	 *            加载设备信息的接口，结果由用户指定
	 */
	public void equipmentOutPutQuery(ArrayList<HanHuaData> listDatas,
			HttpInterface mHttpListener) {
		// Queries the outputs of the stored device. listDatas is not sent to the server; it is
		// handed to GetOutputClass to receive the parsed outputs.
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "equipmentOutPutQuery");
			postJsonData.put("commDesc", "equipmentOutPutQuery");
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			// No timeStamp key is added to this envelope, or to the one in setMoudle.
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			data.put("deviceid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICE_ID"));
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// The caller's list is given to the handler, so the results appear in that same list
		// instance once the handler runs.
		GetOutputClass msgClass = new GetOutputClass(this.mContext,
				mHttpListener, listDatas);
		GetNetData getData = new GetNetData(msgClass, msgClass, nameValuePairs,
				this.mContext, true);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 设置气象模式
	 * @param date 模式指定日期
	 * @param modeid 模式id
	 * @param mHttpListener 结果反馈接口
	 */
	public void setMoudle(String date, String modeid,
			HttpInterface mHttpListener) {
		// Sends a weather-model change for a date. The school and user come from preferences, and
		// only date and modeid come from the caller.
		JSONObject postJsonData = new JSONObject();
		try {
			postJsonData.put("command", "changeWeatherModel");
			postJsonData.put("commDesc", "changeWeatherModel");
			postJsonData.put("sid",
					PreferencesUtils.getSharePreStr(mContext, "DEVICECODE"));
			postJsonData.put("encodeStr",
					PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			postJsonData.put("sim", "13800000000");
			JSONObject data = new JSONObject();
			// This request reads "UNITCODE" for schoolid, while getSchedule and the task-control
			// methods read "SCHOOLID". The two keys are separate preference entries.
			data.put("schoolid",
					PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			data.put("userid",
					PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			data.put("date", date);
			data.put("modelid", modeid);
			postJsonData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("data", postJsonData
				.toString()));
		// The SetMoudle instance is both handler and response target, following the same pattern
		// as the other commands.
		SetMoudle setMoudle = new SetMoudle(mContext, mHttpListener);
		GetNetData getData = new GetNetData(setMoudle, setMoudle, nameValuePairs,
				this.mContext, true);
		getData.execute(new String[] { "http://www.server.example/HttpIServiceMgr" });
	}

	/**
	 * @see 获取资源目录数据
	 * @param mHttpGetInterFace 资源目录结果反馈接口
	 */
	public void getResDirList( HttpGetInterFace mHttpGetInterFace)
	{
		  
		// The URL is built by string concatenation. The stored user name and unit code are
		// appended without URL encoding, so characters such as '&' or spaces in them would change
		// the query. Any exception is swallowed.
		try {
			String url="http://www.server.example/rms/ks/getPublicTree.do?listvo.bookCode=guangbo&listvo.flag=1&listvo.level=2";
			url+="&listvo.userCode="+PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
			url+="&listvo.schoolCode="+PreferencesUtils.getSharePreStr(mContext, "UNITCODE");
			// HttpGetNetData takes the HttpGetInterFace directly, with no handler class in
			// between. The caller's interface receives the raw response.
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取资源列表
	 * @param page 页数
	 * @param resCode 资源code
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void getResList(int page,String resCode,HttpGetInterFace mHttpGetInterFace)
	{
		// The JSON object is appended to the URL without URL encoding, after "jsonData=". Its
		// braces and quotes go into the query string as they are.
		try {
			String url="http://www.server.example/rms/resource/publicResInfoUrl.do?jsonData=";
			JSONObject objectInfo=new JSONObject();
			objectInfo.put("rmsKsId", resCode);
			objectInfo.put("page", page);
			// Pages are fixed at 10 items, so page n requests the nth block of ten. The meaning of
			// the page base belongs to the server.
			objectInfo.put("pageCount", 10);
			objectInfo.put("userCode", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			objectInfo.put("schoolCode", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));

			url+=objectInfo.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * @see 搜索资源
	 * @param page 页数
	 * @param titleName 标题名称
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void searchRes(int page,String titleName,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/rms/resource/publicResInfoUrl.do?jsonData=";
			JSONObject objectInfo=new JSONObject();
			// Searches always run against the fixed resource tree code sent as "rmsKsId", not a
			// caller-chosen one.
			objectInfo.put("rmsKsId", "guangbo");
			objectInfo.put("page", page);
			objectInfo.put("pageCount", 10);
			// The title is URL-encoded twice with the one-argument URLEncoder.encode, which uses
			// the platform default charset. For example, "a b" becomes "a+b" and then "a%2Bb". A
			// null titleName throws, and the exception is swallowed, so no request is sent.
			objectInfo.put("rmsTitle", URLEncoder.encode(URLEncoder.encode(titleName)));
			objectInfo.put("userCode", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			objectInfo.put("schoolCode", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
		
			url+=objectInfo.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * @see 收藏资源
	 * @param resId 资源id
	 * @param shaoCangType 收藏type
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void collectRes(String resId,String shaoCangType,HttpGetInterFace mHttpGetInterFace)
	{
		// Builds a bookmark request whose JSON is appended, unencoded, after "data=". Exceptions
		// from preference reads or encoding are swallowed.
		try {
			String url="http://www.server.example/rms/phoneres/saveShouCangJson.do?data=";
			JSONObject objectInfo=new JSONObject();
			objectInfo.put("resId", resId);
			objectInfo.put("shaoCangType", "3");
			objectInfo.put("userCode", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			// TRUENAME is URL-encoded twice, like the search title, so the server receives an
			// encoded form of the percent signs.
			objectInfo.put("userName", URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext, "TRUENAME"))));
			objectInfo.put("schoolCode", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			url+=objectInfo.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取视频播放地址
	 * @param resId 视频id
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void getPlayUrl(String resId,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// This asynchronous variant uses a different host and sends school, user and area
			// context. The one-argument overload below returns its result synchronously instead.
			String url="http://rms.media.example/rms/resplay/rmsCdnPlayPath.do?data=";
			JSONObject jObject=new JSONObject();
			jObject.put("schoolId",PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			jObject.put("username", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			jObject.put("areaId", PreferencesUtils.getSharePreStr(mContext, "AREACODE"));
			jObject.put("rcode", resId);
			// "type" is the string "1" here. The synchronous overload sends the integer 1 for the
			// same key.
			jObject.put("type", "1");
			jObject.put("bodyId", "");
			jObject.put("cusip", "");
			url+=jObject.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取播放地址
	 * @param resId 资源id
	 * @return 请求结果，失败时为空串
	 */
	public String getPlayUrl(String resId)
	{
		// The empty string stays as the result when building the request or calling getJson2
		// throws.
		String result="";
		try {
			String url="http://www.server.example/rms/resplay/rmsCdnPlayOnePath.do?data=";
			JSONObject jObject=new JSONObject();
			jObject.put("rcode", resId);
			jObject.put("type", 1);
			url+=jObject.toString();
			// getJson2 is called directly on the caller's thread instead of through an
			// asynchronous task. This is the only method here whose network result is returned to
			// the caller.
			HttpGetJson mHttpGetJson=new HttpGetJson();
			result=mHttpGetJson.getJson2(url, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * @see 获取安全培训列表
	 * @param currentPage 页数
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void getSafeTrainList(int currentPage,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// The safe-training methods send the HttpIServiceMgr envelope as a GET query after
			// "data=" instead of as a POSTed form field. Their envelopes have only command,
			// timeStamp and data.
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			// currentPage is not put into the request, so every call sends the same query whatever
			// page is requested.
			objectInfo.put("yaOrgCode", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			JSONObject urlObject=new JSONObject();
			urlObject.put("command","yuanJson");
			urlObject.put("timeStamp","");
			urlObject.put("data", objectInfo);
			url+=urlObject.toString();
			// This is the only HttpGetNetData call here that passes true as its last flag. All the
			// others pass false.
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, true);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取安全培训执行状态
	 * @param safeTrainId 安全培训id
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void getSafeStauts(String safeTrainId,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			// The status lookup combines the training id with the stored user name, so it reports
			// on the current user.
			objectInfo.put("yaCode", safeTrainId);
			objectInfo.put("userCode", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			JSONObject urlObject=new JSONObject();
			urlObject.put("command","yuanFlagJson");
			urlObject.put("timeStamp","");
			urlObject.put("data", objectInfo);
			url+=urlObject.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取安全培训联系人
	 * @param safeTrainId 安全培训id
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void getContacts(String safeTrainId,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			// Only the training id is sent. No user or school context is included.
			objectInfo.put("yaCode", safeTrainId);
			JSONObject urlObject=new JSONObject();
			urlObject.put("command","yuanUserJson");
			urlObject.put("timeStamp","");
			urlObject.put("data", objectInfo);
			url+=urlObject.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 安全培训上报
	 * @param safeTarinId 安全培训id
	 * @param exeId 安全培训执行的id
	 * @param command 上报命令
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void safeTarinContrl(String safeTarinId,String exeId,String command,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject obj=new JSONObject();
			// The envelope is built first and its data object attached afterwards. The result is
			// the same as building data first, because the JSON is serialized only at the append
			// below.
			obj.put("command","yuanRunJson");
			obj.put("timeStamp","");
			JSONObject objectInfo=new JSONObject();
			objectInfo.put("yaCode", safeTarinId);
			objectInfo.put("yaExeCode", exeId);
			objectInfo.put("yaFlag", command);
			// TRUENAME is URL-encoded once here, not twice as in collectRes. Keep each endpoint's
			// encoding as it is, because the receiving services differ.
			objectInfo.put("userName", URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext, "TRUENAME")));
			objectInfo.put("userCode", PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			objectInfo.put("yaOrgCode", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			obj.put("data", objectInfo);
			url+=obj.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取安全培训任务列表
	 * @param safeId 安全培训id
	 * @param exeId 安全培训执行id
	 * @param mHttpGetInterFace 请求数据接口
	 * @param isSafe true 查询预案的全部过程，false 查询当前用户的过程
	 */
	public void getSafeTask(String safeId,String exeId,HttpGetInterFace mHttpGetInterFace,boolean isSafe )
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			JSONObject obj=new JSONObject();
			// isSafe true asks for every step of the plan by id alone. false adds the execution id
			// and the stored user name and switches the command to the per-user list.
			if(isSafe)
			{
				objectInfo.put("yaCode", safeId);
				obj.put("command","listGuoChengJson");
				obj.put("timeStamp","");
				obj.put("data", objectInfo);
			}
			else
			{
				objectInfo.put("yaCode", safeId);
				objectInfo.put("yazxCode",exeId);
				objectInfo.put("yazxmxUserCode",PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
				obj.put("command","listUserGuoChengJson");
				obj.put("timeStamp","");
				obj.put("data", objectInfo);
			}
			url+=obj.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 安全任务联控
	 * @param userId 用户id
	 * @param contrlFlag 控制标识
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void saveMyTask(String userId,String contrlFlag,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			JSONObject obj=new JSONObject();
			// contrlFlag and userId go into data unchanged, as "yazxmxType" and "yazxmxCode". No
			// preference values are read here.
			objectInfo.put("yazxmxType", contrlFlag);
			objectInfo.put("yazxmxCode", userId);
			obj.put("command","saveUserGuoChengJson");
			obj.put("timeStamp","");
			obj.put("data", objectInfo);
			url+=obj.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 安全培训上报任务
	 * @param safeTrainId 安全培训
	 * @param exeid 安全培训执行ID
	 * @param taskId 任务id
	 * @param flag 执行标识
	 * @param mHttpGetInterFace 请求数据接口
	 */
	public void saveSafeTask(String safeTrainId,String exeid,String taskId,String flag,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			String url="http://www.server.example/HttpIServiceMgr?data=";
			JSONObject objectInfo=new JSONObject();
			JSONObject obj=new JSONObject();
			// Reports one step's result: the plan, execution, step and flag come from the caller,
			// and the user and org values come from preferences.
			objectInfo.put("yaCode",safeTrainId);
			objectInfo.put("yazxCode",exeid);
			objectInfo.put("yagcCode",taskId);
			objectInfo.put("yazxmxType",flag);
			objectInfo.put("yazxmxUserCode",PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			// The real name is encoded once with the default charset before it goes into the JSON,
			// which is then appended to the URL.
			objectInfo.put("yazxmxUserName",URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext, "TRUENAME")));
			objectInfo.put("yaOrgCode",PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			obj.put("command","saveGuoChengJson");
			obj.put("timeStamp","");
			obj.put("data", objectInfo);
			url+=obj.toString();
			HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * @see 获取农业资源数据
	 * @param token 令牌
	 * @param page 页数
	 * @param classifyId 资源分类id
	 * @param subId 订阅栏目对应地id
	 * @param mHttpGetInterFace 接口
	 */
	public void getNongYeZiYuan(String token,String page,String classifyId,String subId,String usercode,String username,String schoolid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// The iphoneServlet.do requests below all put a "serviceCode" field in one JSON
			// object, send it as form field "data", and leave operation selection to the server.
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("serviceCode", "resSearch_nongye");
			postJsonData.put("token", token);
			postJsonData.put("page", page);
			// page and pageCount are sent as strings here. Some other requests send page as a JSON
			// number.
			postJsonData.put("pageCount", "10");
			postJsonData.put("bookCode", "nyzy");
			postJsonData.put("classifyId", classifyId);
			postJsonData.put("subId", subId);
			postJsonData.put("userCode", usercode);
			// username is UTF-8 encoded twice. For example, "a b" becomes "a+b" and then "a%2Bb".
			// A null username throws, and the exception is swallowed, so nothing is sent.
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			postJsonData.put("schoolId", schoolid);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			// HttpPostNetData gets the form pairs in its constructor and the URL in execute,
			// mirroring GetNetData but with the caller's interface instead of a handler class.
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取周期
	 * @param token 令牌
	 * @param subid  周期id
	 * @param mHttpGetInterFace 接口
	 */
	public void getNongYeZiYuanZhouQi(String token,String subid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			// Only serviceCode, token and classifyId are sent. The caller's subid is sent under
			// "classifyId".
			postJsonData.put("serviceCode", "resClassify_zhouqi");
			postJsonData.put("token", token);
			postJsonData.put("classifyId", subid);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取订阅列表
	 * @param usercode 用户id
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void getMySub(String usercode,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// Plain form fields are sent instead of a JSON "data" field. This endpoint reads
			// "usercode" and "token" directly.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/getMySubList.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 删除订阅
	 * @param subid 订阅id
	 * @param usercode 用户id
	 * @param mHttpGetInterFace 接口
	 */
	public void delMySub(String subid,String usercode,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Deletes one subscription. Both values are posted as given, including nulls, without
			// validation here.
			nameValuePairs.add(new BasicNameValuePair("subid", subid));
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/deleteMySub.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 添加订阅
	 * @param grade 年级id 
	 * @param gradename 年级名称
	 * @param team 分类id
	 * @param teamname 分类名称
	 * @param version 订阅id
	 * @param course 周期id
	 * @param bookcode 书本id
	 * @param bookname 书本名称
	 * @param orgid 学校id
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void savaMySub(String grade,String gradename,String team,String teamname,String version,String course,String bookcode,String bookname,String orgid,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// The subscription is sent as a one-element JSON array in a form field named
			// "courseset.coursename". The token goes inside that array element, not as a separate
			// field.
			JSONArray jsonArray=new JSONArray();
			JSONObject object=new JSONObject();
			object.put("grade",grade);
			object.put("token", token);
			object.put("gradename",gradename);
			object.put("team", team);
			object.put("teamname", teamname);
			object.put("course", course);
			object.put("orgid",orgid);
			jsonArray.put(object);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("courseset.coursename",jsonArray.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/saveOrUpdateMySub.action" });	
		} catch (Exception e) {
		}
	
	}
	
	/**
	 * @see 取消订阅订阅号
	 * @param jid 用户id
	 * @param token 令牌
	 * @param node 订阅号id
	 * @param mHttpGetInterFace 接口
	 */
	public void delServerNumber(String jid,String token,String node,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The caller's jid is posted twice, as "jid" and as "from".
			nameValuePairs.add(new BasicNameValuePair("jid", jid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("node", node));
			nameValuePairs.add(new BasicNameValuePair("from", jid));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/del_memberfrompubsub.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 订阅订阅号
	 * @param jid 用户id
	 * @param token 令牌
	 * @param node 订阅号id
	 * @param mHttpGetInterFace 接口
	 */
	public void addServerNumber(String jid,String token,String node,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("jid", jid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("node", node));
			// Subscribing sends a fixed "type" of "1" along with jid, token and node. The
			// unsubscribe request sends "from" instead.
			nameValuePairs.add(new BasicNameValuePair("type", "1"));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/add_membertopubsub.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取订阅号列表
	 * @param publictype 订阅类型
	 * @param channelid 标识号id
	 * @param pageIndex 第几页
	 * @param title 订阅号名称
	 * @param jid 用户id
	 * @param mHttpGetInterFace 接口
	 */
	public void getServerList(String publictype,String channelid,String pageIndex,String title,String jid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// publictype is not posted. Only channelid, jid, title and pageIndex reach the server.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("channelid", channelid));
			nameValuePairs.add(new BasicNameValuePair("jid", jid));
			nameValuePairs.add(new BasicNameValuePair("title", title));
			nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/search_pubsub.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取分类列表
	 * @param token 令牌
	 * @param usercode 用户id
	 * @param username 用户名称
	 * @param schoolid 学校id
	 * @param mHttpGetInterFace 接口
	 */
	public void getRmisList(String token,String usercode,String username,String schoolid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("serviceCode", "resClassify_nongyetype");
			postJsonData.put("token", token);
			postJsonData.put("userCode", usercode);
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			postJsonData.put("schoolId", schoolid);
			// bookCode "nyfl" and lever "2" are fixed, so this always asks for the same
			// classification tree level for the given user.
			postJsonData.put("bookCode","nyfl");
			postJsonData.put("lever", "2");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取图片列表
	 * @param id 列表id
	 * @param token 令牌
	 * @param usercode 用户id
	 * @param username 用户信息
	 * @param schoolid 学校id
	 * @param mHttpGetInterFace 接口
	 */
	public void getKsImageById(String id,String token,String usercode,String username,String schoolid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			// Uses the same fixed bookCode and lever as getRmisList, with the caller's id added as
			// "ksId" and serviceCode "resClassify_one".
			postJsonData.put("ksId", id);
			postJsonData.put("serviceCode", "resClassify_one");
			postJsonData.put("token", token);
			postJsonData.put("userCode", usercode);
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			postJsonData.put("schoolId", schoolid);
			postJsonData.put("bookCode", "nyfl");
			postJsonData.put("lever", "2");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取共享记录
	 * @param resid 资源id
	 * @param usercode 用户id
	 * @param username 用户名字
	 * @param groupid 群id
	 * @param groupname 群名称
	 * @param mHttpGetInterFace 接口
	 */
	public void saveResShare(String resid,String usercode,String username,String groupid,String groupname,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("resId", resid);
			postJsonData.put("userCode", usercode);
			// Both userName and groupName are UTF-8 encoded twice before going into the JSON. A
			// null in either throws, and the exception is swallowed.
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			postJsonData.put("groupId", groupid);
			postJsonData.put("goroupName", URLEncoder.encode(URLEncoder.encode(groupname,"UTF-8"),"UTF-8"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/phoneres/saveTuiJianJson.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 发送分享
	 * @param usercode 用户
	 * @param node 群号
	 * @param title 标题
	 * @param url 连接
	 * @param username 用户名字
	 * @param pic 第一张图片
	 * @param mHttpGetInterFace 接口
	 */
	public void sendShareRes(String usercode,String node,String title,String url,String username,String pic,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// SimpleDateFormat uses the device's default locale and time zone, so the time inside
			// the message follows the sender's clock settings.
			SimpleDateFormat  dfs=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("type","22"));
			nameValuePairs.add(new BasicNameValuePair("from", usercode));
			// "jid" is always posted as an empty string. The recipient is carried by node.
			nameValuePairs.add(new BasicNameValuePair("jid", ""));
			nameValuePairs.add(new BasicNameValuePair("node", node));
			// The message text is built from the user name, the current time and the title in 《》
			// marks, then UTF-8 encoded twice.
			nameValuePairs.add(new BasicNameValuePair("content", URLEncoder.encode(URLEncoder.encode(username+"于"+dfs.format(new Date())+"向您推荐了《"+title+"》资源","UTF-8"),"UTF-8")));
			nameValuePairs.add(new BasicNameValuePair("title",URLEncoder.encode(URLEncoder.encode("《"+title+"》","UTF-8"),"UTF-8")));
			nameValuePairs.add(new BasicNameValuePair("url", url));
			// The picture URL is also encoded twice, while the "url" field above is posted
			// unencoded. A null pic throws, and the exception is swallowed.
			nameValuePairs.add(new BasicNameValuePair("Pic", URLEncoder.encode(URLEncoder.encode(pic,"UTF-8"),"UTF-8")));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/get_messagesend.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 删除收藏
	 * @param token 令牌
	 * @param shoucangid 收藏id
	 * @param mHttpGetInterFace 接口
	 */
	public void deleteCollectedRes(String token,String shoucangid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// Deletes a bookmark by its id. serviceCode selects the delete operation on the shared
			// servlet.
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("token", token);
			postJsonData.put("shouCangId", shoucangid);
			postJsonData.put("serviceCode", "resCollection_delete");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取是否收藏
	 * @param token 令牌
	 * @param resid 资源id
	 * @param usercode 用户id
	 * @param mHttpGetInterFace 接口
	 */
	public void getIsCollected(String token,String resid,String usercode,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// Asks whether the user has bookmarked the resource. The answer arrives only through
			// the caller's interface.
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("token", token);
			postJsonData.put("userCode", usercode);
			postJsonData.put("serviceCode", "resCollection_user");
			postJsonData.put("resId", resid);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取收藏
	 * @param servicecode 服务代码
	 * @param token 令牌
	 * @param resid 资源id
	 * @param usercode 用户id
	 * @param username 用户名字
	 * @param schoolid 学校id
	 * @param mHttpGetInterFace 接口
	 */
	public void postResourceAction(String servicecode,String token,String resid,String usercode,String username,String schoolid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// The caller chooses serviceCode, so one method serves several resource actions on the
			// same servlet, with identical fields for each.
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("token", token);
			postJsonData.put("userCode", usercode);
			postJsonData.put("serviceCode", servicecode);
			postJsonData.put("resId", resid);
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			postJsonData.put("schoolId", schoolid);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取资讯分类
	 * @param texttype 资讯类型
	 * @param usercode 用户id
	 * @param token 令牌
	 * @param schoolcode 学校id
	 * @param mHttpGetInterFace 接口
	 */
	public void getNewsCategory(String texttype ,String usercode,String token,String schoolcode,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// texttype is posted under the name "parentcode". The other three fields keep their
			// own names.
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("schoolcode", schoolcode));
			nameValuePairs.add(new BasicNameValuePair("parentcode", texttype));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/interface/get_dictlist.action" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 添加评价
	 * @param token 令牌
	 * @param resid 资源id
	 * @param usercode 用户id
	 * @param username 用户信息
	 * @param schoolid 学校id
	 * @param resdesc 描述
	 * @param mHttpGetInterFace 接口
	 */
	public void addResourceComment(String token,String resid,String usercode,String username,String schoolid,String resdesc,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("token", token);
			postJsonData.put("userCode", usercode);
			postJsonData.put("resId", resid);
			postJsonData.put("serviceCode", "resPingJia_add");
			// userName is UTF-8 encoded once here, while resDesc below is encoded twice. Other
			// methods posting userName to this servlet encode it twice.
			postJsonData.put("userName",  URLEncoder.encode(username,"UTF-8"));
			postJsonData.put("schoolId", schoolid);
			postJsonData.put("resDesc", URLEncoder.encode(URLEncoder.encode(resdesc,"UTF-8"),"UTF-8"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取评价列表
	 * @param token 令牌
	 * @param resid 资源id
	 * @param page 页数
	 * @param usercode 用户id
	 * @param username 用户信息
	 * @param pagecount 每页条数
	 * @param schoolid 学校id
	 * @param mHttpGetInterFace 接口
	 */
	public void getResourceDescList(String token,String resid,String page,String usercode,String username,String pagecount,String schoolid,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("token", token);
			postJsonData.put("page", page);
			postJsonData.put("resId", resid);
			postJsonData.put("schoolId", schoolid);
			postJsonData.put("serviceCode", "resPingJia_list");
			// pagecount is taken from the caller here, unlike the fixed page size of 10 in
			// getResList, searchRes and getNongYeZiYuan.
			postJsonData.put("pageCount", pagecount);
			postJsonData.put("userCode", usercode);
			postJsonData.put("userName", URLEncoder.encode(URLEncoder.encode(username,"UTF-8"),"UTF-8"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取已读列表
	 * @param url 请求地址
	 * @param messageid 消息id
	 * @param page 页数
	 * @param token 令牌
	 * @param toread 未读
	 * @param mHttpGetInterFace 接口
	 */
	public void getNotifyReadedList(String url,String messageid,String page,String token,String toread,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The notification methods take their endpoint URL from the caller. Only the form
			// field names are fixed here.
			nameValuePairs.add(new BasicNameValuePair("boxmessage.messageid", messageid));
			nameValuePairs.add(new BasicNameValuePair("pageIndex", page));
			nameValuePairs.add(new BasicNameValuePair("toread", toread));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 回复列表
	 * @param url 请求地址
	 * @param messageid 信息id
	 * @param page 页数
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void getNotifyReplayList(String url,String messageid,String page,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Same fields as getNotifyReadedList except "toread", which is not sent.
			nameValuePairs.add(new BasicNameValuePair("boxmessage.messageid", messageid));
			nameValuePairs.add(new BasicNameValuePair("pageIndex", page));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 回复数量
	 * @param url 请求地址
	 * @param messageid 信息id
	 * @param readjid 用户账号
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void getNotifyReplayCount(String url,String messageid,String readjid,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Identifies the reader by "readjid" rather than paging through results.
			nameValuePairs.add(new BasicNameValuePair("boxmessage.messageid", messageid));
			nameValuePairs.add(new BasicNameValuePair("readjid", readjid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 回复
	 * @param url 请求地址
	 * @param messageid 信息id
	 * @param sendid 发送id
	 * @param readjid 用户账号
	 * @param content 内容
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void sendNotifyReply(String url,String messageid,String sendid,String readjid,String content,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Field names use the "smsback." prefix. readjid is posted as "smsback.usercode", and
			// content is posted unencoded.
			nameValuePairs.add(new BasicNameValuePair("smsback.messageid", messageid));
			nameValuePairs.add(new BasicNameValuePair("smsback.sendid", sendid));
			nameValuePairs.add(new BasicNameValuePair("smsback.content", content));
			nameValuePairs.add(new BasicNameValuePair("smsback.usercode", readjid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 获取资源分类
	 * @param bookcode 学科id
	 * @param ksid 分类id
	 * @param token 令牌
	 * @param mHttpGetInterFace 接口
	 */
	public void getResClassify(String bookcode,String ksid,String token,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("bookCode", bookcode);
			postJsonData.put("ksId", ksid);
			postJsonData.put("token", token);
			// Uses the same serviceCode as getRmisList but sends the caller's bookcode and ksid
			// instead of the fixed "nyfl" and level values.
			postJsonData.put("serviceCode", "resClassify_nongyetype");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/rms/iphoneInterface/iphoneServlet.do" });	
		} catch (Exception e) {
			// This method prints exceptions instead of swallowing them silently, unlike most
			// methods above.
			e.printStackTrace();
		}
	}
	
	/**
	 * @see 获取资源列表数据
	 * @param url 请求地址
	 * @param nameValuePairs 请求参数
	 * @param mHttpGetInterFace 接口
	 */
	public void getResListForData(String url,List<NameValuePair> nameValuePairs,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// Posts the given pairs to any URL. getSchoolList, searchSchool and getSchoolVideoList
			// send their requests through here.
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see 获取资讯列表
	 * @param url 请求地址
	 * @param nameValuePairs 请求参数
	 * @param mHttpGetInterFace 接口
	 */
	public void getNewsListForData(String url,List<NameValuePair> nameValuePairs,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			// Behaves exactly like getResListForData; the two differ only in name.
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see 获取学校列表
	 * @param mHttpGetInterFace 接口
	 * @param page 页数
	 */
	public void getSchoolList(HttpGetInterFace mHttpGetInterFace,int page)
	{
		try {
			// The school list is POSTed as a "data" field through getResListForData, with no
			// handler class in between.
			String url="http://www.server.example/HttpIServiceMgr";
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("command", "schoolList");
			postJsonData.put("commDesc", "schoolList");
			postJsonData.put("timeStamp", "");
			postJsonData.put("encodeStr", PreferencesUtils.getSharePreStr(mContext,"EncodeStr"));
			JSONObject data = new JSONObject();
			data.put("username",PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			data.put("page", page);
			// pagecount is fixed at 100, so page n covers the nth block of a hundred schools.
			data.put("pagecount", 100);
			postJsonData.put("data", data);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			getResListForData(url, nameValuePairs, mHttpGetInterFace);
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 查询学校
	 * @param mHttpGetInterFace 接口
	 * @param searchScholl 查询条件
	 * @param page 页数
	 */
	public void searchSchool(HttpGetInterFace mHttpGetInterFace,String searchScholl,int page)
	{
		try {
		String url="http://www.server.example/HttpIServiceMgr";
			JSONObject postJsonData = new JSONObject();
			postJsonData.put("command", "schoolSearch");
			postJsonData.put("commDesc", "schoolSearch");
			// No timeStamp key is added here, unlike getSchoolList. The data block otherwise
			// mirrors it, with schoolname added.
			postJsonData.put("encodeStr", PreferencesUtils.getSharePreStr(mContext,"EncodeStr"));
			JSONObject data = new JSONObject();
			data.put("username",PreferencesUtils.getSharePreStr(mContext, "USER_NAME"));
			data.put("schoolname", searchScholl);
			data.put("page",page);
			data.put("pagecount",100);
			postJsonData.put("data", data);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", postJsonData.toString()));
			getResListForData(url, nameValuePairs, mHttpGetInterFace);
		} catch (Exception e) {
		}
	}
	
	/**
	 * @see 查询学校视频
	 * @param mHttpGetInterFace 接口
	 * @param schoolid 学校id
	 */
	public void getSchoolVideoList(HttpGetInterFace mHttpGetInterFace,String schoolid)
	{
		try {
			// Sends only the caller's schoolid in data. The school is not taken from preferences.
			String url="http://www.server.example/HttpIServiceMgr";
			JSONObject obj=new JSONObject();
			obj.put("command", "schoolVideoList");
			obj.put("commDesc", "schoolVideoList");
			obj.put("timeStamp", "");
			obj.put("encodeStr",PreferencesUtils.getSharePreStr(mContext, "EncodeStr"));
			
			JSONObject data=new JSONObject();
			data.put("schoolid", schoolid);
			obj.put("data", data);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data",obj.toString()));
			getResListForData(url, nameValuePairs, mHttpGetInterFace);
		} catch (Exception e) {
		}
	}
	
	

	
	/**
	 * 上报手机信息
	 * 
	 * @param myInfo 手机信息
	 */
	public void reportSeverDevicesInfo(PhoneInfo myInfo) {
		// Any exception, such as a null field on myInfo, is printed and the report is not sent.
		try {
		
			String updateUrl = "http://www.server.example/regphone.action?phone.system=android";
			// usercode is trimmed, so a null value throws NullPointerException at this step,
			// before the URL is finished.
			updateUrl += "&phone.usercode=" + myInfo.getUsercode().trim();
			// Only the system version and system name are URL-encoded. The remaining values are
			// appended as they are.
			updateUrl += "&phone.systemversion="
					+ URLEncoder.encode(myInfo.getSystemversion());
			updateUrl += "&phone.system="
					+ URLEncoder.encode(myInfo.getSystem());
			updateUrl += "&phone.softvesion=" + myInfo.getSoftvesion();
			updateUrl += "&phone.network=" + myInfo.getNetwork();
			updateUrl += "&phone.uuid=" + myInfo.getUuid();
			updateUrl += "&phone.machinecode=" + myInfo.getMachinecode();
			updateUrl += "&phone.resolution=" + myInfo.getResolution();
			// A null callback is passed, so whatever response this report gets is not delivered to
			// any caller.
			HttpGetNetData getData = new HttpGetNetData(null, mContext, false);
			getData.execute(new String[] { updateUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @see 注册
	 * @param area 地区
	 * @param phone 电话
	 * @param username 用户名
	 * @param password 密码
	 * @param mHttpGetInterFace 接口
	 */
	public void registerAccord(String area,String phone,String username,String password,HttpGetInterFace mHttpGetInterFace)
	{
		try {
			JSONObject postJsonData=new JSONObject();
			String url="http://www.server.example/registDjUser.action";
			postJsonData.put("phone", phone);
			postJsonData.put("username",username);
			postJsonData.put("area", area);
			// The password is hashed with MD5Util.MD5 before sending, not with the Utils.getMD5
			// used by changePwd.
			postJsonData.put("password", MD5Util.MD5(password));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data",postJsonData.toString()));
			HttpPostNetData getData = new HttpPostNetData(mHttpGetInterFace,mContext, false,nameValuePairs);
			getData.execute(new String[] { url });	
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * @see 获取地区信息
	 * @param mHttpGetInterFace 接口
	 */
	public void getLocation(HttpGetInterFace mHttpGetInterFace)
	{
		// No try block here: if construction or execute throws, the exception reaches the caller.
		String url="http://www.server.example/amis/getAreaJson.action";
		HttpGetNetData getData = new HttpGetNetData(mHttpGetInterFace,mContext, false);
		getData.execute(new String[] { url });	
	}
	
	/**
	 * 消息统计
	 * 
	 * @param jid 用户账号
	 * @param token 令牌
	 * @param mHttpListener 接口
	 */
	public void getXXTJ(String jid,String token, HttpGetInterFace mHttpListener) {

		try {
			String updateUrl = "http://www.server.example/user_pv_stat.action";
			// jid and token are appended without URL encoding, so they must contain no '&', '=' or
			// spaces.
			updateUrl += "?jid=" + jid+ "&token=" + token;
			HttpGetNetData getData = new HttpGetNetData(mHttpListener, mContext,
					false);
			getData.execute(new String[] { updateUrl });
		} catch (Exception e) {
		}
	}
	
	/**
	 * 未读消息
	 * 
	 * @param jid 用户账号
	 * @param token 令牌
	 * @param mHttpListener 接口
	 */
	public void getBFTJ(String jid,String token, HttpGetInterFace mHttpListener) {

		try {
			String updateUrl = "http://www.server.example/user_message_count.action";
			// Same URL construction as getXXTJ against the unread-count endpoint, with the same
			// encoding limits.
			updateUrl += "?jid=" + jid + "&token="+token;
			HttpGetNetData getData = new HttpGetNetData(mHttpListener, mContext,
					false);
			getData.execute(new String[] { updateUrl });
		} catch (Exception e) {
		}
	}
	
	/**
	 * 问题讨论列表
	 * 
	 * @param newstr
	 *            刷新标识
	 * @param startId
	 *            起始编号
	 * @param num
	 *            每次获取数据最大数量
	 * @param probid
	 *            问题编号
	 * @param userCode
	 *            登录用户账号
	 * @param mHttpListener
	 *            http listener
	 */
	public void getMyQuestionDiscussList(String newstr, String startId,
			String num, String probid, String userCode,String token,
			HttpGetInterFace mHttpListener) {
		try {
			String getUrl = "http://www.server.example/problemReplayList.action";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// All six fields are always sent, including an empty or null startId, unlike
			// searchMyQuestionList.
			nameValuePairs.add(new BasicNameValuePair("probid", probid));
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			nameValuePairs.add(new BasicNameValuePair("startid", startId));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			nameValuePairs.add(new BasicNameValuePair("usercode", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpListener,
					mContext, false, nameValuePairs);
			getData.execute(new String[] { getUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载问题列表
	 * 
	 * @param newstr
	 *            刷新标识
	 * @param startId
	 *            起始编号
	 * @param num
	 *            每次获取数据最大数量
	 * @param type
	 *            列表类型
	 * @param QuestionTypeId
	 *            问题类型id
	 * @param userCode
	 *            登录用户账号
	 * @param mHttpListener
	 *            http listener
	 */
	public void getMyQuestionList(String newstr, String startId, String num,
			String type,String QuestionTypeId, String userCode,String token,
			HttpGetInterFace mHttpListener) {
		try {
			String getUrl = "http://www.server.example/problemList.action";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			nameValuePairs.add(new BasicNameValuePair("startid", startId));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			// QuestionTypeId is posted under the name "probtype".
			nameValuePairs.add(new BasicNameValuePair("probtype", QuestionTypeId));
			nameValuePairs.add(new BasicNameValuePair("usercode", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpListener,
					mContext, false, nameValuePairs);
			getData.execute(new String[] { getUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询问题列表
	 * 
	 * @param content
	 *            查询问题内容
	 * @param startId
	 *            起始编号（为空时不传）
	 * @param userCode
	 *            用户账号
	 * @param mHttpListener
	 *            http listener
	 */
	public void searchMyQuestionList(String content, String startId,
			String userCode, String token,HttpGetInterFace mHttpListener) {
		try {
			String getUrl = "http://www.server.example/problemSearchList.action";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("probcontent", content));
			// "".equals(startId) is evaluated first and returns false for null, so the null test
			// after it still excludes null. startid is added only for a non-empty value.
			if (!"".equals(startId) && startId != null) {
				nameValuePairs.add(new BasicNameValuePair("startid", startId));
			}
			nameValuePairs.add(new BasicNameValuePair("usercode", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(mHttpListener,
					mContext, false, nameValuePairs);
			getData.execute(new String[] { getUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取用户列表
	 * 
	 * @param jid
	 *            用户账号
	 * @param page
	 *            当前第几页
	 * @param count
	 *            当前页显示条目数
	 * @param role
	 *            角色
	 * @param fenleicode
	 *            分类code[可不传]
	 * @param isAll
	 *            是否返回全部
	 * @param httpGetInterFace
	 *            接口
	 */
	public void getUserList(String jid, String page, String count,
			String role, String fenleicode, String isAll, String areaId,String userCode,String token,
			HttpGetInterFace httpGetInterFace) {
		try {
			String getUrl = "http://www.server.example/search_user.action";
			// The capacity 7 is an initial size hint; up to nine pairs may be added.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
			nameValuePairs.add(new BasicNameValuePair("jid", jid));
			nameValuePairs.add(new BasicNameValuePair("page", page));
			nameValuePairs.add(new BasicNameValuePair("count", count));
			nameValuePairs.add(new BasicNameValuePair("role", role));
			nameValuePairs.add(new BasicNameValuePair("isAll", isAll));
			nameValuePairs.add(new BasicNameValuePair("loginUsercode", userCode));
			// fenleicode and areaId are optional. Each is sent only when it is neither null nor
			// empty, and areaId is posted under the lower-case name "areaid".
			if (!"".equals(fenleicode) && fenleicode != null) {
				nameValuePairs.add(new BasicNameValuePair("fenleicode", fenleicode));
			}
			if (!"".equals(areaId) && areaId != null) {
				nameValuePairs.add(new BasicNameValuePair("areaid", areaId));
			}
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(httpGetInterFace,
					mContext, false, nameValuePairs);
			getData.execute(new String[] { getUrl });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取个人信息
	 * 
	 * @param jid
	 *            用户账号
	 * @param token
	 *            安全码
	 * @param iface
	 *            加载数据的接口
	 */

	public void getUserInfo(String jid, String token,
			HttpGetInterFace iface) {
		try {
			String UrlStr = "http://www.server.example/get_userinfo.action";
			// Only jid and token are posted. The 5 is an initial capacity hint, not a limit.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("jid", jid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData dataTask = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			dataTask.execute(new String[] { UrlStr });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 搜索预约列表
	 * 
	 * @param appcontent
	 *            搜索的条件
	 * @param newstr
	 *            刷新标识
	 * @param num
	 *            每次的获取条数
	 * @param startid
	 *            起始编号（为空时不传）
	 * @param userCode
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void searchMyReservationList(String appcontent, String newstr,
			String num, String startid, String userCode,String token,
			HttpGetInterFace iface) {
		try {
			String getUrl = "http://www.server.example/appointList.action";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					6);
			nameValuePairs.add(new BasicNameValuePair("appcontent", appcontent));
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			// startid is sent only when it is non-empty. The rest of the fields are always posted.
			if (!"".equals(startid) && startid != null) {
				nameValuePairs.add(new BasicNameValuePair("startid", startid));
			}
			nameValuePairs.add(new BasicNameValuePair("usercode", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { getUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取预约列表
	 * 
	 * @param newstr
	 *            刷新标识
	 * @param startid
	 *            起始编号
	 * @param num
	 *            每次获取数据最大数量
	 * @param status
	 *            预约状态（为空时不传）
	 * @param apptype
	 *            预约类型（为空时不传）
	 * @param userCode
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void getMyReservationList(String newstr, String startid,
			String num, String status, String apptype, String userCode,String token,
			HttpGetInterFace iface) {
		try {
			String getUrl = "http://www.server.example/appointList.action";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			// Unlike searchMyReservationList, startid is always sent here, even when it is empty.
			// Both methods post to the same appointList endpoint.
			nameValuePairs.add(new BasicNameValuePair("startid", startid));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			// status is skipped when null or empty. apptype below uses a length check with the
			// same effect.
			if (status != null && !"".equals(status)) {
				nameValuePairs.add(new BasicNameValuePair("status", status));
			}
			if (apptype != null && apptype.length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("apptype", apptype));

			}
			nameValuePairs.add(new BasicNameValuePair("usercode", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { getUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载圈子评论列表
	 * 
	 * @param newstr
	 *            刷新标识
	 * @param startid
	 *            起始编号
	 * @param num
	 *            每次获取数据最大数量
	 * @param circleId
	 *            圈子编号
	 * @param usercode
	 *            用户账号
	 * @param iface
	 *            数据加载接口
	 */
	public void loadCircleDiscussList(String newstr, String startid,
			String num, String circleId, String usercode,String token,
			HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			nameValuePairs.add(new BasicNameValuePair("startid", startid));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			// The circle id is posted under the nested name "circleReply.circle_id".
			nameValuePairs.add(new BasicNameValuePair(
					"circleReply.circle_id", circleId));
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/circleReplayList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发现-圈子
	 * 
	 * @param newstr
	 *            刷新标识
	 * @param startid
	 *            起始编号
	 * @param num
	 *            每次获取数据最大数量
	 * @param type
	 *            圈子类型
	 * @param createUserAccount
	 *            创建人账号（为空时不传）
	 * @param usercode
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void loadCircleList(String newstr, String startid, String num,
			String type, String createUserAccount, String usercode,String token,
			HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					1);
			nameValuePairs.add(new BasicNameValuePair("newstr", newstr));
			nameValuePairs.add(new BasicNameValuePair("startid", startid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("num", num));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			// The creator filter is added only when it is non-empty, under
			// "circle.create_user_account". Without it, the list is filtered by type alone.
			if (createUserAccount != null && !"".equals(createUserAccount)) {
				nameValuePairs.add(new BasicNameValuePair(
						"circle.create_user_account", createUserAccount));
			}
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/circleList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取班级圈
	 * 
	 * @param usercode
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void getMyClassList(String usercode,String token, HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The class list is requested for the given usercode and token only.
			nameValuePairs.add(new BasicNameValuePair("usercode", usercode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/getMyClassList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发现--活动列表
	 * 
	 * @param limit
	 *            每页条数
	 * @param start
	 *            起始编号
	 * @param readjid
	 *            用户账号
	 * @param iface
	 *            http listener
	 */
	public void loadActivityList(String limit, String start, String readjid,String token,
			HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("limit", limit));
			nameValuePairs.add(new BasicNameValuePair("readjid", readjid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			// Paging uses "limit" and "start" here instead of the "num" and "startid" used by the
			// question and circle lists.
			nameValuePairs.add(new BasicNameValuePair("start", start));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example//activity/client/activity/activityList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取活动所有回复列表
	 * 
	 * @param activity_id
	 *            活动id
	 * @param type
	 *            回复类型
	 * @param limit
	 *            每页条数
	 * @param start
	 *            起始编号
	 * @param readjid
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void loadEventReplyList(String activity_id, String type,
			String limit, String start, String readjid,String token,
			HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Adds activity_id and a reply type to the same limit/start/readjid/token paging as
			// the activity list.
			nameValuePairs.add(new BasicNameValuePair("activity_id", activity_id));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("limit", limit));
			nameValuePairs.add(new BasicNameValuePair("readjid", readjid));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("start", start));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/activity/client/reply/replyList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 活动回复的评论列表
	 * 
	 * @param startId
	 *            起始编号
	 * @param limit
	 *            每页条数
	 * @param reply_id
	 *            回复编号
	 * @param userCode
	 *            用户账号
	 * @param iface
	 *            接口
	 */
	public void loadReplyDiscuss(String startId, String limit,
			String reply_id, String userCode,String token,
			HttpGetInterFace iface) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("reply_id", reply_id));
			nameValuePairs.add(new BasicNameValuePair("limit", limit));
			// userCode is posted as "readjid", and paging uses "startid" rather than "start" as in
			// the other activity calls.
			nameValuePairs.add(new BasicNameValuePair("readjid", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("startid", startId));
			HttpPostNetData getData = new HttpPostNetData(iface, mContext,
					false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/activity/client/reply/commentList.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取活动详情
	 * 
	 * @param activityId
	 *            活动编号
	 * @param userCode
	 *            登录账号
	 * @param httpGetInterFace
	 *            接口
	 */
	public void getActivityInfo(String activityId, String userCode,String token,
			HttpGetInterFace httpGetInterFace) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The activity id is posted under the nested name "activityBaseinfo.activity_id",
			// together with the reader and token.
			nameValuePairs.add(new BasicNameValuePair("activityBaseinfo.activity_id", activityId));
			nameValuePairs.add(new BasicNameValuePair("readjid", userCode));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			HttpPostNetData getData = new HttpPostNetData(httpGetInterFace,
					mContext, false, nameValuePairs);
			getData.execute(new String[] { "http://www.server.example/activity/client/activity/activityDetail.action" });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The callback type for the GetNetData-based methods. The handler classes receive it, and
	 * those classes decide when onStart and onResult are called.
	 */
	public interface HttpInterface {
		public void onStart();

		/**
		 * Carries the result state, a request type string and the raw result text. The meaning of
		 * requestType depends on the handler that reports it.
		 */
		public void onResult(GETDATA_STATE state,
				String requestType, String strResult);
	}
}
