// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A live-view player with no camera cloud behind it: it plays nothing, but reports its states to the handler as
 * the SDK does (MSG_REALPLAY_PLAY_SUCCESS when a stream of an ezopen:// URL with an access token is started,
 * MSG_REALPLAY_PLAY_FAIL otherwise), captures a blank frame and writes the record file it is asked for, an MP4
 * with no tracks.
 */
public class EZPlayer {

    /** Message sent to the handler when live view starts. */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    /** Message sent to the handler when live view fails; obj is an ErrorInfo. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Error code of that message when the URL is no ezopen:// address. */
    public static final int ERROR_INVALID_URL = 400002;
    /** Error code of that message when no access token was set. */
    public static final int ERROR_NO_TOKEN = 110002;

    private static final String TAG = "EZPlayer";
    /** An "ftyp" box: the start of an MP4 file that holds no track. */
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final String url;
    private final String accessToken;
    private Handler handler;
    private boolean playing;
    private String recordPath;

    EZPlayer(String url, String accessToken) {
        this.url = url;
        this.accessToken = accessToken;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The holder is ignored and nothing is drawn on it, whereas in the EZVIZ SDK live video
     * renders to this surface.
     */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void startRealPlay() {
        ErrorInfo error = null;
        if (accessToken == null || accessToken.isEmpty()) {
            error = new ErrorInfo(ERROR_NO_TOKEN, "no access token");
        } else if (url == null || !url.startsWith("ezopen://")) {
            error = new ErrorInfo(ERROR_INVALID_URL, "not an ezopen:// address: " + url);
        }
        playing = error == null;
        Log.i(TAG, "startRealPlay " + url + (playing ? ": playing (no picture in this build)" : ": " + error.description));
        if (handler != null) {
            handler.obtainMessage(playing ? MSG_REALPLAY_PLAY_SUCCESS : MSG_REALPLAY_PLAY_FAIL, error).sendToTarget();
        }
    }

    public void stopRealPlay() {
        stopLocalRecord();
        playing = false;
    }

    /**
     * No sound is ever played here, whereas the EZVIZ SDK's openSound turns on the live view's
     * audio.
     */
    public void openSound() {
    }

    public void closeSound() {
    }

    /** The current frame: blank (black) while playing, null when not playing. */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        // The frame size is fixed here, whereas the EZVIZ SDK captures the frame at the stream's
        // own resolution.
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    /** Starts recording to path (its folders are made); false when not playing or the file cannot be written. */
    public boolean startLocalRecordWithFile(String path) {
        if (!playing || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(EMPTY_MP4);
        } catch (IOException e) {
            Log.w(TAG, "cannot record to " + path, e);
            return false;
        }
        recordPath = path;
        return true;
    }

    public void stopLocalRecord() {
        if (recordPath != null) {
            Log.i(TAG, "record saved: " + recordPath);
            recordPath = null;
        }
    }

    public void release() {
        stopRealPlay();
        handler = null;
    }
}
