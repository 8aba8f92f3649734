package com.mx.torvazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件和图片工具
 */
public class Tools {

	/**
	 * 应用的外部存储目录 (/sdcard/amis_hb), created when missing.
	 */
	public static String getExternDir() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static boolean fileIsExists(String path) {
		if (path == null || path.length() == 0)
			return false;
		return new File(path).exists();
	}

	public static void deleteFile(String path) {
		if (path == null)
			return;
		File f = new File(path);
		if (f.isFile())
			f.delete();
	}

	/**
	 * 按比例压缩图片: the picture is decoded scaled down (power of two, keeping its aspect) so that
	 * it fits about width x height, in either orientation. null when the file is not an image.
	 */
	public static Bitmap getCompressBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		int maxLong = Math.max(width, height);
		int maxShort = Math.min(width, height);
		int sample = 1;
		while (maxLong > 0 && maxShort > 0
				&& (longSide / sample > maxLong || shortSide / sample > maxShort))
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 压缩图片并保存 (JPEG, quality 50) under getExternDir()/notify/, returns the new file's path,
	 * or the source path when it cannot be compressed.
	 */
	public static String saveCompressBitmp(Context context, String srcPath) {
		try {
			Bitmap photo = getCompressBitmap(srcPath, 800, 480);
			if (photo == null)
				return srcPath;
			File dir = new File(getExternDir() + "/notify");
			if (!dir.exists())
				dir.mkdirs();
			File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(imageFile);
			photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
			return imageFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srcPath;
	}

	/**
	 * BASE64字符串转图片, null when it cannot be decoded.
	 */
	public static Bitmap stringtoBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * JSON对象转Map (values as strings); an empty map when the text is not a JSON object.
	 */
	public static Map<String, String> getMapForJson(String jsonStr) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.isNull(key) ? "" : json.optString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
