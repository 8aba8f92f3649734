/*
 * Static helpers whose only state is two constant tables. The JSON getters share one rule: a null
 * object or key yields a fixed default ("", false, 0 or null) instead of an exception, so callers
 * can apply them straight to parsed server answers. The time helpers build a fresh
 * SimpleDateFormat on each call. MD5, BASE64 and image loading are passed unchanged to the
 * imported MD5Util and the other package's Utils. The device tip reads the stored DEVICE_ID
 * through PreferencesUtils.
 */
package com.campus.conmon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.campus.hknet.util.UtilFilePath;
import com.mx.torvazo.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 校园部分的通用工具: JSON取值, 时间, 版本, BASE64, 图片和目录
 */
public class Utils {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to element 0; the order must
	 * stay Sunday first.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * Compiled once and reused by isMobile. The ^ and $ anchors make the whole text match, so no
	 * extra characters or digits are allowed.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 取JSON字符串值, "" when the key is absent or null (never null).
	 */
	public static String isNull(JSONObject jsonObject, String key) {
		// has() and isNull() are checked first so that a key holding JSON null gives "" and not
		// the text "null" that optString would return. For example, {"name":null} gives "", while
		// {"name":5} gives "5".
		if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key))
			return "";
		return jsonObject.optString(key, "");
	}

	/**
	 * true for JSON true or the text "true"; false otherwise.
	 */
	public static boolean getBoolean(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null)
			return false;
		// optBoolean also accepts the text "true" in any letter case; any other value, or a
		// missing key, gives false.
		return jsonObject.optBoolean(key, false);
	}

	/**
	 * JSON整数值 (numbers or numeric text), 0 otherwise.
	 */
	public static int getInt(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null)
			return 0;
		// Numbers and numeric text become an int: 12 or "12" gives 12. Non-numeric text or a
		// missing key gives 0, so a stored 0 cannot be told apart from a missing value.
		return jsonObject.optInt(key, 0);
	}

	/**
	 * JSON数组, null when absent.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null)
			return null;
		// Returns null, not an empty array, when the key is missing or holds something other than
		// an array, so callers must test for null before calling length().
		return jsonObject.optJSONArray(key);
	}

	/**
	 * 时间戳 "yyyyMMddHHmmss"
	 */
	public static String GetTimeStamp() {
		// A new formatter on each call means calls from different threads share no
		// SimpleDateFormat, which keeps internal state. The text is 14 digits, year first, in the
		// device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getMD5(String str) {
		return MD5Util.MD5(str);
	}

	/**
	 * 软件版本名 (versionName), "" when unknown.
	 */
	public static String getVersion(Context context) {
		try {
			// Looks up the running app's own package with no extra data. versionName may be null
			// when none is declared, hence the null check below.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * "HHmmss" -> "HH:mm:ss"; anything else is returned unchanged.
	 */
	public static String StrToDateEx(String str) {
		if (str == null)
			return "";
		// Both the length test and the all-digits test must pass: "093005" becomes "09:30:05",
		// while "9:30" or "09300a" come back unchanged.
		if (str.length() == 6 && str.matches("\\d{6}"))
			return str.substring(0, 2) + ":" + str.substring(2, 4) + ":" + str.substring(4, 6);
		return str;
	}

	/**
	 * "yyyy-MM-dd..." -> "yyyy-MM-dd 星期X"; an unreadable date is returned unchanged.
	 */
	public static String getWeekTime(String date) {
		try {
			// Only the first 10 characters, the yyyy-MM-dd part, are parsed. Text shorter than
			// that makes substring throw. That case, a parse failure and null input all end in the
			// catch, which returns the input as given, so null stays null.
			String day = date.substring(0, 10);
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and subtracting 1 gives the
			// 0-based WEEK_DAYS index. For example, Wednesday is 4, which gives index 3 and 星期三.
			return day + " " + WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * 当前时间 "HHmmss"
	 */
	public static String getTimeHour() {
		return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前时间 "yyyyMMddHHmmss"
	 */
	public static String getTimeNow() {
		// Uses the same pattern as GetTimeStamp, so both give identical text within the same
		// second.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String encryptBASE64(String str) {
		return com.mx.torvazo.utils.Utils.encryptBASE64(str);
	}

	public static String decryptBASE64(String str) {
		return com.mx.torvazo.utils.Utils.decryptBASE64(str);
	}

	/**
	 * 没有绑定设备时提示: a toast when no device id is stored (GetDevicesClass stores the first
	 * device of the account).
	 */
	public static void showDevceTip(Activity activity) {
		// getSharePreStr returns "" for an absent key, so a missing DEVICE_ID and an empty one
		// both show the toast; when an id is stored, nothing happens.
		if (PreferencesUtils.getSharePreStr(activity, "DEVICE_ID").length() == 0)
			Toast.makeText(activity, "没有可控制的设备", Toast.LENGTH_SHORT).show();
	}

	public static Bitmap getImage(String path, int w, int h) {
		return com.mx.torvazo.utils.Utils.getImage(path, w, h);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDataTime(Date date) {
		// The caller must pass a non-null Date; the device's time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * 视频截图目录 (the HIKVISION folder of UtilFilePath)
	 */
	public static String getVideoDir(Context context) {
		File dir = UtilFilePath.getVideoDirPath();
		// An empty string stands for an unavailable directory, so callers test length() rather
		// than null.
		return dir == null ? "" : dir.getAbsolutePath();
	}

	/**
	 * 目录不存在时创建, true when it exists afterwards.
	 */
	public static boolean isFolderExists(String path) {
		File dir = new File(path);
		if (dir.exists())
			return true;
		// mkdirs also creates any missing parent folders; it returns false when it cannot create
		// them.
		return dir.mkdirs();
	}

	/**
	 * 是否手机号 (11 digits starting with 1, second digit 3-9)
	 */
	public static boolean isMobile(String phone) {
		// Spaces around the number are trimmed before matching; null gives false without an
		// exception.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}
}
