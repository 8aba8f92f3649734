// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

import android.content.Context;

/** Holds the video cache folder; there is no native part to load, so initialize does nothing. */
public final class VCamera {

    private static String sVideoCachePath;

    private VCamera() {
    }

    /** The stored path always ends with "/", as the app appends folder names to it directly. */
    public static void setVideoCachePath(String path) {
        sVideoCachePath = path == null || path.endsWith("/") ? path : path + "/";
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void initialize(Context context) {
    }
}
