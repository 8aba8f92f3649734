package com.mx.torvazo.hb.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input and file-type checks of the shop screens.
 */
public class CommonUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final String[] VIDEO_SUFFIXES = {
            ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg", ".rmvb", ".rm",
            ".ts", ".webm", ".m3u8"
    };

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number.trim()).matches();
    }

    /**
     * Whether the path or URL names a video file, judged by its suffix (query and fragment
     * ignored).
     */
    public static boolean isVideoFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String name = path.toLowerCase(Locale.ROOT);
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        for (String suffix : VIDEO_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
