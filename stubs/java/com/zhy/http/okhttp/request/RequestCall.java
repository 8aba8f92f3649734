// Stand-in for okhttputils (com.zhy.http.okhttp, the variant with the 4-argument onError), written for this
// project: only the members the app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import standin.LocalHosts;

/** A built GET request; execute() runs it on OkHttp's threads and reports to the callback on the main thread. */
public class RequestCall {

    private static final int ID = 0;

    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    public <T> void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(null, null, e, ID));
            return;
        }
        // onBefore is posted to the main thread, so it never runs inside execute, whereas
        // okhttputils calls it directly before enqueueing the call.
        main.post(() -> callback.onBefore(request, ID));
        LocalHosts.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " " + answer.message());
                    }
                    T result = callback.parseNetworkResponse(answer, ID);
                    main.post(() -> callback.onResponse(result, ID));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e, ID));
                }
            }
        });
    }
}
