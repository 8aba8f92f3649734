// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Formats a duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour up; e.g. 65000 gives "01:05". */
    public static String timeParse(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
