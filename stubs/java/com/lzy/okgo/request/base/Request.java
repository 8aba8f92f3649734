// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: only the members the app calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.ResponseCache;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import standin.LocalHosts;

/**
 * The common part of GET and POST requests: builder methods returning R, the cache modes, and execute(),
 * which runs the request on OkHttp's background threads and delivers the callback on the main thread.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
    }

    /** The OkHttp request for this URL and these params. */
    protected abstract okhttp3.Request buildRequest();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** How long a stored body stays valid, in ms; -1 means for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        LocalHosts.client().dispatcher().executorService().execute(() -> run(callback, main));
    }

    private void run(Callback<T> callback, Handler main) {
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverError(callback, main, e);
            return;
        }
        String key = request.method() + " " + url + " " + params.urlParamsMap;
        ResponseCache.Entry cached = cacheMode == CacheMode.NO_CACHE ? null : ResponseCache.get(key, cacheTime);
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cached != null
                && deliverCache(callback, main, request, cached)) {
            return;
        }
        if (cacheMode == CacheMode.DEFAULT && cached != null) {
            okhttp3.Request.Builder conditional = request.newBuilder();
            if (cached.etag != null) {
                conditional.header("If-None-Match", cached.etag);
            }
            if (cached.lastModified != null) {
                conditional.header("If-Modified-Since", cached.lastModified);
            }
            request = conditional.build();
        }
        try (okhttp3.Response response = LocalHosts.client().newCall(request).execute()) {
            if (response.code() == 304 && cacheMode == CacheMode.DEFAULT && cached != null) {
                if (!deliverCache(callback, main, request, cached)) {
                    deliverError(callback, main, new IOException("cached body could not be converted"));
                }
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            MediaType type = response.body().contentType();
            String text = response.body().string();
            T data = callback.convertResponse(
                    response.newBuilder().body(ResponseBody.create(type, text)).build());
            if (cacheMode != CacheMode.NO_CACHE) {
                ResponseCache.put(key, new ResponseCache.Entry(text, type == null ? null : type.toString(),
                        response.header("ETag"), response.header("Last-Modified"), System.currentTimeMillis()));
            }
            main.post(() -> {
                callback.onSuccess(Response.success(data));
                callback.onFinish();
            });
        } catch (Throwable e) {
            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cached != null
                    && deliverCache(callback, main, request, cached)) {
                return;
            }
            deliverError(callback, main, e);
        }
    }

    /** Converts a stored body and posts it to onCacheSuccess; false when it cannot be converted. */
    private boolean deliverCache(Callback<T> callback, Handler main, okhttp3.Request request,
                                 ResponseCache.Entry cached) {
        MediaType type = cached.contentType == null ? null : MediaType.parse(cached.contentType);
        okhttp3.Response response = new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(type, cached.body))
                .build();
        T data;
        try {
            data = callback.convertResponse(response);
        } catch (Throwable e) {
            return false;
        }
        main.post(() -> {
            callback.onCacheSuccess(Response.success(data));
            callback.onFinish();
        });
        return true;
    }

    private void deliverError(Callback<T> callback, Handler main, Throwable e) {
        main.post(() -> {
            callback.onError(Response.error(e));
            callback.onFinish();
        });
    }
}
