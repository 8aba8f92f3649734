package com.mx.torvazo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;

import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具: jid, BASE64, JSON, 网络, 数据库, 文件, 时间和图片
 */
public class Utils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String[] MONTHS = { "一月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "十一月", "十二月" };

	/**
	 * 字节数组转图片, null when the bytes are empty or not an image.
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * "user@domain/resource" -> "user"
	 */
	public static String analyzeJid(String jid) {
		if (jid == null)
			return "";
		int idx = jid.indexOf('/');
		if (idx >= 0)
			jid = jid.substring(0, idx);
		idx = jid.indexOf('@');
		if (idx >= 0)
			jid = jid.substring(0, idx);
		return jid;
	}

	/**
	 * "user" -> "user@" + the XMPP domain; a jid that already has a domain is kept.
	 */
	public static String getXmppJid(String jid) {
		if (jid == null || jid.length() == 0 || jid.contains("@"))
			return jid;
		return jid + "@" + StudyApplication.HOST;
	}

	/**
	 * BASE64编码 (UTF-8 text)
	 */
	public static String encryptBASE64(String str) {
		if (str == null)
			return "";
		return com.mx.torvazo.utils.base64.Base64.encode(str);
	}

	/**
	 * BASE64解码 (UTF-8 text); a malformed input throws IllegalArgumentException.
	 */
	public static String decryptBASE64(String str) {
		if (str == null)
			return "";
		return com.mx.torvazo.utils.base64.Base64.decode(str);
	}

	/**
	 * JSON对象取值, null when the key is absent or not an object.
	 */
	public static JSONObject getJsonObj(JSONObject jsonObject, String key) {
		if (jsonObject == null || key == null)
			return null;
		return jsonObject.optJSONObject(key);
	}

	public static String isNull(JSONObject jsonObject, String key) {
		return PreferencesUtils.isNull(jsonObject, key);
	}

	public static String getMD5(String str) {
		return MD5Util.MD5(str);
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 判断表中是否有该列
	 */
	public static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + tableName + " limit 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 判断表是否存在
	 */
	public static boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (db == null || tableName == null)
			return false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select count(*) from sqlite_master where type='table' and name=?",
					new String[] { tableName.trim() });
			if (cursor.moveToNext())
				result = cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 文件(夹)是否存在
	 */
	public static boolean checkFile(File f) {
		return f != null && f.exists();
	}

	/**
	 * 删除目录下的所有文件和子目录, the directory itself is kept.
	 */
	public static void delDirContainer(String path) {
		if (path == null)
			return;
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				delDirContainer(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * 是否是今年, year as "yyyy".
	 */
	public static boolean compare2CurrentYear(String year) {
		String now = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		return now.equals(year);
	}

	/**
	 * 两个时间("yyyy-MM-dd ...")是否在同一天
	 */
	public static boolean compare2Day(String time1, String time2) {
		if (time1 == null || time2 == null || time1.length() < 10 || time2.length() < 10)
			return false;
		return time1.substring(0, 10).equals(time2.substring(0, 10));
	}

	/**
	 * "03" -> "三月"; anything else is returned as it is.
	 */
	public static String formatMonth(String month) {
		try {
			int m = Integer.parseInt(month.trim());
			if (m >= 1 && m <= 12)
				return MONTHS[m - 1];
		} catch (Exception e) {
		}
		return month;
	}

	/**
	 * "今天" or "昨天" for those days, otherwise "yyyy-MM-dd".
	 */
	public static String getFormatDate(String time) {
		if (time == null)
			return "";
		String day = time.length() >= 10 ? time.substring(0, 10) : time;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		if (day.equals(format.format(c.getTime())))
			return "今天";
		c.add(Calendar.DAY_OF_MONTH, -1);
		if (day.equals(format.format(c.getTime())))
			return "昨天";
		return day;
	}

	/**
	 * 数字格式化: below 10000 the number itself, otherwise in 万 with the given decimals.
	 */
	public static String formatNumber(long number, int decimals) {
		if (number < 10000)
			return String.valueOf(number);
		StringBuilder pattern = new StringBuilder("0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++)
				pattern.append('0');
		}
		return new DecimalFormat(pattern.toString()).format(number / 10000.0) + "万";
	}

	/**
	 * 距现在多久, for a time "yyyy-MM-dd HH:mm:ss"; an unreadable time is returned as it is.
	 */
	public static String getInterval(String createTime) {
		try {
			Date date = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(createTime);
			return getInterval(date.getTime(), System.currentTimeMillis());
		} catch (Exception e) {
			return createTime == null ? "" : createTime;
		}
	}

	/**
	 * 距离now多久: 刚刚, N分钟前, N小时前, 昨天 HH:mm, else the date.
	 */
	public static String getInterval(long time, long now) {
		long diff = now - time;
		if (diff < 0)
			diff = 0;
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		if (diff < minute)
			return "刚刚";
		if (diff < hour)
			return diff / minute + "分钟前";
		if (diff < 24 * hour)
			return diff / hour + "小时前";
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		if (day.format(c.getTime()).equals(day.format(new Date(time))))
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		Calendar t = Calendar.getInstance();
		t.setTimeInMillis(time);
		Calendar n = Calendar.getInstance();
		n.setTimeInMillis(now);
		if (t.get(Calendar.YEAR) == n.get(Calendar.YEAR))
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 读取本地图片, scaled down by a power of two so that it is not much larger than w x h.
	 */
	public static Bitmap getImage(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (w > 0 && h > 0) {
			while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h)
				sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 按比例缩放图片
	 */
	public static Bitmap scalePic(Bitmap bitmap, float scale) {
		if (bitmap == null)
			return null;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 设置默认头像: with no rouster a boy head; an organisation (type 0) gets the notice head for
	 * role "2" and the subscription head otherwise; a person gets the boy head for sex "Y" and the
	 * girl head otherwise. The image is rounded like the other heads.
	 */
	public static void setHeadPhoto(Context context, StudyRouster rouster, ImageView view) {
		int resId = R.drawable.head_boy;
		if (rouster != null) {
			if (rouster.getType() == 0) {
				resId = "2".equals(rouster.getROLE()) ? R.drawable.head_notify : R.drawable.head_subscribe;
			} else if (!"Y".equals(rouster.getSex())) {
				resId = R.drawable.head_girl;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap != null)
			view.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
		else
			view.setImageResource(resId);
	}

	/**
	 * 根据图片数量调整GridView的大小: cols columns of itemWidth, as many rows as the adapter needs.
	 * The view's own LayoutParams are changed in place, so any parent type (the "type" argument
	 * of the callers) keeps its own params class.
	 */
	public static void updateGridViewLayoutParams(GridView gridView, int cols, int itemWidth, String type) {
		ListAdapter adapter = gridView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int rows = count == 0 ? 0 : (count + cols - 1) / cols;
		int hSpacing = gridView.getHorizontalSpacing();
		int vSpacing = gridView.getVerticalSpacing();
		gridView.setNumColumns(cols);
		gridView.setColumnWidth(itemWidth);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(0, 0);
		params.width = itemWidth * cols + hSpacing * (cols - 1) + gridView.getPaddingLeft()
				+ gridView.getPaddingRight();
		params.height = itemWidth * rows + vSpacing * Math.max(0, rows - 1) + gridView.getPaddingTop()
				+ gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
