// Stand-in for RxEasyHttp (com.zhouyou.http), written for this project: only the members the app calls.
package com.zhouyou.http.request;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import standin.LocalHosts;

/**
 * The common part of GET and POST requests. execute() sends the request on an RxJava io thread and parses
 * the answer: when it is an object with a "code", a non-zero code is an error (message from "msg") and the
 * "data" part is what is parsed; otherwise the whole body is. The result reaches the callback on the main
 * thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    /** Stored only: without a cache mode (which the app never sets) nothing is cached. */
    protected String cacheKey;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** The OkHttp request for this absolute URL and these params. */
    protected abstract okhttp3.Request buildRequest(String absoluteUrl);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Sets a value; a null value removes the key. */
    public R params(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    @SuppressWarnings("unchecked")
    public <T> Disposable execute(SimpleCallBack<T> callBack) {
        Type type = resultType(callBack);
        return Observable.fromCallable(() -> new Object[] {parse(fetch(), type)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callBack.onSuccess((T) result[0]),
                        error -> callBack.onError(error instanceof ApiException ? (ApiException) error
                                : new ApiException(error.getMessage() != null ? error.getMessage() : error.toString(),
                                        error)));
    }

    private String absoluteUrl() throws ApiException {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        String base = EasyHttp.getInstance().getBaseUrl();
        if (base == null) {
            throw new ApiException("No base URL set for the relative path " + url, null);
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private String fetch() throws ApiException, IOException {
        okhttp3.Request request = buildRequest(absoluteUrl());
        try (okhttp3.Response response = LocalHosts.client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new ApiException("HTTP " + response.code() + " " + response.message(), null);
            }
            return response.body().string();
        }
    }

    private static Object parse(String body, Type type) throws Exception {
        JsonElement data = JsonParser.parseString(body);
        if (data.isJsonObject() && data.getAsJsonObject().has("code")) {
            JsonObject envelope = data.getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            if (code != 0) {
                String message = text(envelope, "msg");
                if (message == null) {
                    // Falling back to a "message" field is this stub's own; RxEasyHttp's ApiResult
                    // reads the error text from "msg" only.
                    message = text(envelope, "message");
                }
                throw new ApiException(message != null ? message : "code " + code, null);
            }
            data = envelope.get("data");
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (type == com.alibaba.fastjson.JSONObject.class) {
            return JSON.parseObject(data.toString());
        }
        if (type == org.json.JSONObject.class) {
            return new org.json.JSONObject(data.toString());
        }
        if (type == Object.class) {
            return JSON.parse(data.toString());
        }
        return new Gson().fromJson(data, type);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** T of the callback's SimpleCallBack<T> supertype, or Object when it is not a concrete type. */
    private static Type resultType(SimpleCallBack<?> callBack) {
        Class<?> type = callBack.getClass();
        while (type != null && type.getSuperclass() != SimpleCallBack.class) {
            type = type.getSuperclass();
        }
        if (type != null && type.getGenericSuperclass() instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }
}
