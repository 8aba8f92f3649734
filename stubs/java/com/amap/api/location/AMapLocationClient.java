// Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members
// the app calls. There is no device: a fix comes from the system property "hb.location".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The error code of a report without a fix. */
    private static final int NO_FIX = 13;

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private AMapLocationListener listener;

    /** Throws unless updatePrivacyShow and updatePrivacyAgree have been called with true before. */
    public AMapLocationClient(Context context) throws Exception {
        synchronized (AMapLocationClient.class) {
            if (!privacyShown || !privacyAgreed) {
                throw new Exception("privacy policy not shown and agreed before creating AMapLocationClient");
            }
        }
    }

    public static synchronized void updatePrivacyShow(Context context, boolean contains, boolean shown) {
        privacyShown = contains && shown;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * The option is dropped here; in AMap it sets the mode and whether locating repeats, while
     * this client reports one location per startLocation whatever the option says.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one location to the listener on the main thread: the fix "lat,lng,city,district" of the
     * system property hb.location when set, else no fix (an empty place at 0, 0).
     */
    public void startLocation() {
        AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        AMapLocation location = readLocation(System.getProperty("hb.location"));
        new Handler(Looper.getMainLooper()).post(() -> target.onLocationChanged(location));
    }

    private static AMapLocation readLocation(String value) {
        if (value != null) {
            String[] parts = value.split(",", 4);
            if (parts.length == 4) {
                try {
                    return new AMapLocation(0, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                            parts[2].trim(), parts[3].trim());
                } catch (NumberFormatException e) {
                    // falls through to "no fix"
                }
            }
        }
        return new AMapLocation(NO_FIX, 0, 0, "", "");
    }
}
