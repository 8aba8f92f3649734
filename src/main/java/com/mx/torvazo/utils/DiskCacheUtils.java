package com.mx.torvazo.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.mx.torvazo.Interceptor.AsyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件磁盘缓存: a remote file is kept as getExternDir()/cache/&lt;kind&gt;/&lt;MD5 of url&gt;&lt;extension&gt;.
 * kind 1 = pictures, 2 = videos (the callers use 2).
 */
public class DiskCacheUtils {

	private static File getCacheFile(Context context, int kind, String url) {
		String name = MD5Util.MD5(url);
		int slash = url.lastIndexOf('/');
		int dot = url.lastIndexOf('.');
		if (dot > slash && url.length() - dot <= 5)
			name += url.substring(dot);
		return new File(Tools.getExternDir() + "/cache/" + kind, name);
	}

	/**
	 * 缓存文件路径, null when the file is not cached yet.
	 */
	public static String getDiskCacheFilePath(Context context, int kind, String url) {
		if (url == null || url.length() == 0)
			return null;
		File file = getCacheFile(context, kind, url);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * 异步缓存文件到本地: event.onStart() first, then onSuccess(url) when the file is on disk, else
	 * onFailure("-1") without a network or onFailure(url), which the callers then play online.
	 */
	public static void asynCacheFile2Local(final Context context, final int kind, final String url,
			final AsyEvent event) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				if (event != null)
					event.onStart();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return download(getCacheFile(context, kind, url), url);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (event == null)
					return;
				if (ok)
					event.onSuccess(url);
				else
					event.onFailure(NetwokUtils.checkNet(context) == -1 ? "-1" : url);
			}
		}.execute();
	}

	private static boolean download(File file, String url) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(60 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			out.close();
			in.close();
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
