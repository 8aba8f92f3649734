// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ainemo.sdk.callback.RefreshTokenCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The video-conference client. There is no meeting cloud here: init succeeds (it is local), while login, calls
 * and token refresh fail with NemoSDKErrorCode.NO_MEETING_CLOUD. Answers come on the main thread after the
 * call returns, as a network answer would.
 */
public final class NemoSDK {

    public interface OnStateChangeListener {
        void onConnectStateChanged(boolean isConnected);

        void unauthorized();

        void onTokenExpired();
    }

    /** Receives the names of the GPUs the SDK could use for video. */
    public interface GpusInfoCallback {
        void onGpusInfo(List<String> gpusInfos);
    }

    private static final String TAG = "NemoSDK";
    private static final NemoSDK INSTANCE = new NemoSDK();

    private Settings settings;
    private OnStateChangeListener stateListener;
    private List<String> enabledGpus = new ArrayList<>();

    private NemoSDK() {
    }

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Settings settings, NemoSDKInitCallBack callBack) {
        this.settings = settings;
        Log.i(TAG, "init, meeting cloud " + settings.getPrivateCloudAddress() + " (not reachable from this build)");
        post(callBack::nemoSdkInitSuccess);
    }

    public void loginXYlinkAccount(String account, String password, ConnectNemoCallback callback) {
        NemoSDKErrorCode error = NemoSDKErrorCode.NO_MEETING_CLOUD;
        post(() -> callback.onFailed(error.getCode()));
    }

    public void makeCall(String number, String password, boolean enableMic, boolean enableVideo,
                         MakeCallResponse response) {
        NemoSDKErrorCode error = NemoSDKErrorCode.NO_MEETING_CLOUD;
        post(() -> response.onCallFail(error.getCode(), error.getMsg()));
    }

    public void refreshToken(String refreshToken, RefreshTokenCallback callback) {
        NemoSDKErrorCode error = NemoSDKErrorCode.NO_MEETING_CLOUD;
        post(() -> callback.onRefreshTokenFail(error.getCode(), error.getMsg()));
    }

    /** Replaces the listener; with no cloud connection no state change ever comes. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /** Video is not decoded here, so the list is empty. */
    public void getGpusInfo(GpusInfoCallback callback) {
        post(() -> callback.onGpusInfo(new ArrayList<>()));
    }

    public void setEnableGPUs(List<String> gpus) {
        enabledGpus = gpus != null ? gpus : new ArrayList<>();
    }

    /** No call can be made, so none is ever in progress. */
    public boolean inCalling() {
        return false;
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
