// Stand-in for okhttputils (com.zhy.http.okhttp, the variant with the 4-argument onError), written for this
// project: only the members the app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives a request's events on the main thread; parseNetworkResponse runs on the background thread.
 * onError gets the response when the server answered (else null).
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** progress is the fraction done (0..1) of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** A message for a failure: the HTTP status when the server answered with an error, else the exception's. */
    protected String validateError(Exception e, Response response) {
        if (response != null && !response.isSuccessful()) {
            return "HTTP " + response.code() + " " + response.message();
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
