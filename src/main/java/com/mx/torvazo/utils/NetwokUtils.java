package com.mx.torvazo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检测
 */
public class NetwokUtils {

	/**
	 * Returns the type of the connected network (ConnectivityManager.TYPE_*), or -1 when there is
	 * none.
	 */
	public static int checkNet(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected())
				return info.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
