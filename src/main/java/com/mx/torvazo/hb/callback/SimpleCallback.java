/*
 * Turns each OkGo answer into exactly one of two outcomes. convertResponse parses the body into
 * the type captured by the constructor. onSuccess and onError then pass every case on to the
 * abstract onSuccess(T) or onFailed(String).
 */
package com.mx.torvazo.hb.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.model.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback that parses the body with Gson into the type argument of the anonymous subclass,
 * e.g. {@code new SimpleCallback<ApiResult<List<ReasonBean>>>() {...}}; a raw
 * {@code SimpleCallback<ApiResult>} gets maps and lists for data. An ApiResult whose code is not 0
 * (the server refused the call) reaches onFailed with its msg, as do a network error, an HTTP
 * error status and an unparsable body; onSuccess gets the other parsed bodies. Cached answers go to onCacheSuccess, which callers
 * override when they use a cache mode.
 */
public abstract class SimpleCallback<T> extends AbsCallback<T> {

    /**
     * Shared by all callbacks. The only custom adapter rebuilds a JSONObject from the element's
     * JSON text, so a value that is not an object, such as an array, ends as a parse error.
     */
    private static final Gson GSON = new GsonBuilder()
            // org.json's JSONObject (used as data type by AddressViewModel) is built from the text.
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, typeOfT, context) -> {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    private final Type type;

    public SimpleCallback() {
        // Reads the type argument written where the anonymous subclass extends this class. A
        // subclass that names no argument there gets Object, and Gson then yields maps, lists,
        // strings or numbers.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            type = Object.class;
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new JsonParseException("empty response");
        }
        // body.string() reads the whole body at once. An empty body makes Gson return null, which
        // is treated as an error so that onSuccess never receives null.
        T result = GSON.fromJson(body.string(), type);
        if (result == null) {
            throw new JsonParseException("empty response");
        }
        return result;
    }

    @Override
    public void onSuccess(Response<T> response) {
        // Any code other than 0 counts as a failure: {"code":1,"msg":""} reaches onFailed with the
        // default text. Bodies that are not an ApiResult skip this check.
        if (response.body() instanceof ApiResult && ((ApiResult<?>) response.body()).getCode() != 0) {
            String msg = ((ApiResult<?>) response.body()).getMsg();
            onFailed(msg == null || msg.isEmpty() ? "请求失败" : msg);
            return;
        }
        // The argument's static type is T, so this calls the abstract overload rather than this
        // method again.
        onSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        String msg = e == null ? null : e.getMessage();
        // A missing or empty exception message falls back to a fixed text, so onFailed never
        // receives null or an empty string.
        onFailed(msg == null || msg.isEmpty() ? "网络请求失败" : msg);
    }

    public abstract void onSuccess(T body);

    public abstract void onFailed(String msg);
}
