/*
 * Static wrappers for one private SharedPreferences file. Every read and write opens the file
 * through getPreferences. Reads return text whatever type was stored, and writes commit before
 * returning. isNull and showMsg only pass their work on to Utils and Toast.
 */
package com.campus.conmon;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 本地配置保存 in the SharedPreferences file CampusApplication.FILE_S ("amis"), the file
 * UserCredential also reads directly.
 */
public class PreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(CampusApplication.FILE_S, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串, "" when the key is absent.
	 */
	public static String getSharePreStr(Context context, String key) {
		// Reading through getAll().get() instead of getString() means a stored boolean or number
		// comes back as its text. For example, putSharePre(context, "LOCK_IS_OPEN", false) reads
		// back as "false" rather than throwing a ClassCastException.
		Object value = getPreferences(context).getAll().get(key);
		return value == null ? "" : value.toString();
	}

	public static void putSharePre(Context context, String key, String value) {
		// commit() writes to disk before returning, so a read right after sees the new value; the
		// calling thread waits for the write meanwhile.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 取JSON字符串值, "" when the key is absent or null.
	 */
	public static String isNull(JSONObject jsonObject, String key) {
		return Utils.isNull(jsonObject, key);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
