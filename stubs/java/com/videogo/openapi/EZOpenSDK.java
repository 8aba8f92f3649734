// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

/** Entry of the camera cloud. There is no EZVIZ cloud here: its players play nothing (see EZPlayer). */
public final class EZOpenSDK {

    private static final String TAG = "EZOpenSDK";
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private String accessToken;

    private EZOpenSDK() {
    }

    public static void initLib(Application application, String appKey) {
        Log.i(TAG, "initLib (no camera cloud in this build)");
    }

    /**
     * The flag is ignored here, whereas in the EZVIZ SDK it switches live view to peer-to-peer
     * streaming.
     */
    public static void enableP2P(boolean enable) {
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url, accessToken);
    }
}
