/*
 * Queries ConnectivityManager for the active network and whether it is connected.
 */
package com.mx.torvazo.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: whether a connection is up, and which one.
 */
public class NetworkControl {

	/**
	 * true while a network is connected.
	 */
	public static boolean getNetworkState(Context context) {
		NetworkInfo info = getNetType(context);
		// No active network counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接 (getTypeName() gives "WIFI", "MOBILE"...), null when there is none.
	 */
	public static NetworkInfo getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
