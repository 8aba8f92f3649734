// Stand-in for the XYLink NemoSDK's logger (android.log.L), written for this project: only the members the app calls.
package android.log;

import android.util.Log;

public final class L {

    private L() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
