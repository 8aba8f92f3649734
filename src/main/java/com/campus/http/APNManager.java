/*
 * Answers two questions for the HTTP code. Is the active connection a mobile WAP access point?
 * Which proxy host and port do the JVM properties http.proxyHost and http.proxyPort name?
 * isWapNetwork depends on getProxy, so a WAP access point name with no proxy property counts as
 * not WAP.
 */
package com.campus.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 接入点信息: whether the phone is on a carrier WAP access point (cmwap, uniwap, 3gwap, ctwap)
 * and the HTTP proxy it must use there.
 */
public class APNManager {

	private Context mContext;

	public APNManager(Context context) {
		mContext = context;
	}

	/**
	 * true on a mobile connection whose access point name ends in "wap" and whose proxy is set.
	 */
	public boolean isWapNetwork() {
		try {
			// Any failure here, such as a missing network-state permission, is caught below and
			// reported as not WAP.
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE)
				return false;
			String apn = info.getExtraInfo();
			// On mobile, getExtraInfo holds the access point name. "CMWAP" lowercases to "cmwap"
			// and matches; "cmnet" does not.
			return apn != null && apn.toLowerCase().endsWith("wap") && getProxy().length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 代理地址, "" when none is set.
	 */
	public String getProxy() {
		String host = System.getProperty("http.proxyHost");
		return host == null ? "" : host;
	}

	/**
	 * 代理端口, "80" when none is set.
	 */
	public String getProxyPort() {
		String port = System.getProperty("http.proxyPort");
		// An empty property is treated the same as a missing one.
		return port == null || port.length() == 0 ? "80" : port;
	}
}
