package com.mx.torvazo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 本地配置保存(SharedPreferences "amis")和JSON取值
 * <p>
 * The file is the same "amis" one that com.campus.conmon.PreferencesUtils and UserCredential use,
 * so account_username/account_password written here are read there.
 */
public class PreferencesUtils {

	public static final String FILE_NAME = "amis";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串, never null: "" when the key is absent.
	 */
	public static String getSharePreStr(Context context, String key) {
		Object value = getPreferences(context).getAll().get(key);
		return value == null ? "" : value.toString();
	}

	public static void putSharePre(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	/**
	 * 取JSON字符串值, "" when the key is absent or null.
	 */
	public static String isNull(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key))
			return "";
		return jsonObject.optString(key, "");
	}

	/**
	 * 取JSON整数值, 0 when the key is absent or not a number.
	 */
	public static int isInt(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null || jsonObject.isNull(key))
			return 0;
		return jsonObject.optInt(key, 0);
	}

	/**
	 * 取JSON长整数值, 0 when the key is absent or not a number.
	 */
	public static long isLong(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null || jsonObject.isNull(key))
			return 0;
		return jsonObject.optLong(key, 0);
	}

	/**
	 * 显示提示
	 */
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
