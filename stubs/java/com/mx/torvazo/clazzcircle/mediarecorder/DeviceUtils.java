// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True on a ZTE device (manufacturer or brand "zte"). */
    public static boolean isZte() {
        return contains(Build.MANUFACTURER, "zte") || contains(Build.BRAND, "zte");
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase().contains(part);
    }
}
