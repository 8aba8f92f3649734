package com.mx.torvazo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片工具: 下载, 圆角, 压缩
 */
public class ImageTools {

	/**
	 * 下载图片, returns the bytes of the answer body.
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod("GET");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("http " + conn.getResponseCode() + " " + path);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 圆角图片: a copy of the bitmap with corners of radius pixels. Callers pass mode 0 or 1;
	 * both give the same rounded copy.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels, int mode) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 压缩图片为JPEG字节: key "byteArray" (byte[]) and "imgSize" ("WIDTHxHEIGHT" of the result);
	 * null when the file cannot be read.
	 */
	public static HashMap<String, Object> compressImage2ByteArray(String path) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Bitmap bitmap = Tools.getCompressBitmap(path, 800, 480);
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		map.put("byteArray", out.toByteArray());
		map.put("imgSize", bitmap.getWidth() + "x" + bitmap.getHeight());
		return map;
	}
}
