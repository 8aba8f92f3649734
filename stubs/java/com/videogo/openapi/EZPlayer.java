// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

/**
 * A live-view player that gets no stream: startRealPlay tells the handler that playing failed, there is no
 * picture to capture and nothing to record.
 */
public class EZPlayer {

    /** Message sent to the handler when live view fails; obj is an ErrorInfo. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Error code of that message: no camera cloud is reachable from this build. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final String TAG = "EZPlayer";

    private final String url;
    private Handler handler;

    EZPlayer(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void startRealPlay() {
        Log.i(TAG, "startRealPlay " + url + ": no camera cloud in this build");
        if (handler != null) {
            handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL,
                    new ErrorInfo(ERROR_NOT_AVAILABLE, "camera cloud not available")).sendToTarget();
        }
    }

    public void stopRealPlay() {
    }

    public void openSound() {
    }

    public void closeSound() {
    }

    /** There is no picture; returns null. */
    public Bitmap capturePicture() {
        return null;
    }

    /** There is no stream to record; returns false. */
    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public void stopLocalRecord() {
    }

    public void release() {
        handler = null;
    }
}
