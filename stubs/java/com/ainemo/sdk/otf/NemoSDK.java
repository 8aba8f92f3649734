// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ainemo.sdk.callback.RefreshTokenCallback;
import com.ainemo.sdk.model.TokenInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import standin.LocalHosts;

/**
 * The video-conference client. It shows no video: it keeps the account's tokens and the call in progress, and asks
 * the meeting cloud at the private-cloud address of its Settings (the stand-in back end, through
 * standin.LocalHosts) to log in ("api/token") and to let it into a meeting ("api/call"). Answers come on the main
 * thread through the callbacks handed in; an expired token is also told to the OnStateChangeListener.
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

    private final ExecutorService network = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "nemo-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private Settings settings;
    private OnStateChangeListener stateListener;
    /** The logged-in account's tokens, null when logged out. */
    private volatile TokenInfo token;
    /** The number of the meeting this client is in, null when in none. */
    private volatile String callNumber;

    private NemoSDK() {
    }

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Settings settings, NemoSDKInitCallBack callBack) {
        this.settings = settings;
        Log.i(TAG, "init, meeting cloud " + settings.getPrivateCloudAddress());
        post(callBack::nemoSdkInitSuccess);
    }

    public void loginXYlinkAccount(String account, String password, ConnectNemoCallback callback) {
        network.execute(() -> {
            try {
                TokenInfo info = tokenOf(ask("token", "account", account, "password", password));
                token = info;
                LoginResponseData data = new LoginResponseData();
                data.setTokenInfo(info);
                post(() -> {
                    callback.onSuccess(data, false);
                    if (stateListener != null) {
                        stateListener.onConnectStateChanged(true);
                    }
                });
            } catch (Refused refused) {
                post(() -> callback.onFailed(refused.error.getCode()));
            }
        });
    }

    /** Joins the meeting with its password (null or empty for none), the microphone and camera muted as asked. */
    public void makeCall(String number, String password, boolean muteMic, boolean muteVideo,
                         MakeCallResponse response) {
        TokenInfo current = token;
        network.execute(() -> {
            try {
                ask("call", "accessToken", current == null ? "" : current.getAccessToken(),
                        "number", number == null ? "" : number, "password", password == null ? "" : password);
                callNumber = number;
                Log.i(TAG, "in meeting " + number + (muteMic ? ", microphone muted" : "")
                        + (muteVideo ? ", camera muted" : ""));
                post(response::onCallSuccess);
            } catch (Refused refused) {
                NemoSDKErrorCode error = refused.error;
                post(() -> {
                    if (stateListener != null && error == NemoSDKErrorCode.TOKEN_EXPIRED) {
                        stateListener.onTokenExpired();
                    } else if (stateListener != null && error == NemoSDKErrorCode.UNAUTHORIZED) {
                        stateListener.unauthorized();
                    }
                    response.onCallFail(error.getCode(), error.getMsg());
                });
            }
        });
    }

    /** Leaves the meeting this client is in. */
    public void hangup() {
        Log.i(TAG, "left meeting " + callNumber);
        callNumber = null;
    }

    public void refreshToken(String refreshToken, RefreshTokenCallback callback) {
        network.execute(() -> {
            try {
                TokenInfo info = tokenOf(ask("token", "refreshToken", refreshToken == null ? "" : refreshToken));
                token = info;
                post(() -> callback.onRefreshTokenSuccess(info));
            } catch (Refused refused) {
                post(() -> callback.onRefreshTokenFail(refused.error.getCode(), refused.error.getMsg()));
            }
        });
    }

    /** Replaces the listener. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /** Video is not decoded here, so the list is empty. */
    public void getGpusInfo(GpusInfoCallback callback) {
        post(() -> callback.onGpusInfo(new ArrayList<>()));
    }

    /** No video is decoded here, so the GPUs named are not used. */
    public void setEnableGPUs(List<String> gpus) {
    }

    /** Whether this client is in a meeting (from a successful makeCall to hangup or logout). */
    public boolean inCalling() {
        return callNumber != null;
    }

    /** Leaves any meeting and forgets the account's tokens. */
    public void logout() {
        Log.i(TAG, "logout");
        callNumber = null;
        token = null;
        if (stateListener != null) {
            stateListener.onConnectStateChanged(false);
        }
    }

    /** A call the meeting cloud refused, or could not answer. */
    private static final class Refused extends Exception {
        final NemoSDKErrorCode error;

        Refused(NemoSDKErrorCode error) {
            super(error.getCode());
            this.error = error;
        }
    }

    /**
     * Posts the form (name, value...) to the cloud's api/ENDPOINT; answers its "data", or throws the error named by
     * a refusal's "msg" (NO_MEETING_CLOUD when it cannot be reached or names no known error).
     */
    private JsonObject ask(String endpoint, String... form) throws Refused {
        if (settings == null) {
            throw new Refused(NemoSDKErrorCode.NO_MEETING_CLOUD);
        }
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        String url = LocalHosts.redirect("https://" + settings.getPrivateCloudAddress() + "/api/" + endpoint);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        JsonObject answer;
        try (Response response = LocalHosts.client().newCall(request).execute()) {
            answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            Log.i(TAG, "meeting cloud not reached: " + e);
            throw new Refused(NemoSDKErrorCode.NO_MEETING_CLOUD);
        }
        if (answer.get("code").getAsInt() != 0) {
            String code = answer.get("msg").getAsString();
            for (NemoSDKErrorCode error : NemoSDKErrorCode.values()) {
                if (error.getCode().equals(code)) {
                    throw new Refused(error);
                }
            }
            throw new Refused(NemoSDKErrorCode.NO_MEETING_CLOUD);
        }
        return answer.getAsJsonObject("data");
    }

    private static TokenInfo tokenOf(JsonObject data) {
        TokenInfo info = new TokenInfo();
        info.setAccessToken(data.get("accessToken").getAsString());
        info.setRefreshToken(data.get("refreshToken").getAsString());
        return info;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
