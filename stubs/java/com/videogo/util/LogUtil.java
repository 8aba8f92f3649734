// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
