/*
 * Connects the app-update library's HttpManager to the app's network stack. Update requests go
 * through OkGo and are decoded as an ApiResult, whose data object is handed back to the library as
 * JSON text. The package download goes through OkHttpUtils into a file, and its progress and
 * outcome are relayed to the library's callback.
 */
package com.mx.torvazo.hb.utils;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描    述：okhttp异步请求
 */
public class UpdateAppHttpUtil implements HttpManager {

    public UpdateAppHttpUtil() {
    }

    /**
     * 异步的get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {

        // The params map is sent as query parameters, and SimpleCallback parses the reply into an
        // ApiResult with a JsonObject payload.
        GetRequest get = OkGo.get(url);
        get.params(params).execute(new SimpleCallback<ApiResult<JsonObject>>() {
            @Override
            public void onSuccess(ApiResult<JsonObject> result) {
                // Only the data part of the result reaches the library, serialized back to JSON
                // text.
                callBack.onResponse(result.getData().toString());
            }

            @Override
            public void onFailed(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * 异步的post请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {

        // Same flow as asyncGet, but issued as a POST with the params map attached to the request.
        PostRequest post = OkGo.post(url);
        post.params(params).execute(new SimpleCallback<ApiResult<JsonObject>>() {
            @Override
            public void onSuccess(ApiResult<JsonObject> result) {
                callBack.onResponse(result.getData().toString());
            }

            @Override
            public void onFailed(String msg) {
                callBack.onError(msg);
            }
        });
    }


    /**
     * 下载
     *
     * @param url
     * @param path
     * @param fileName
     * @param callback
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {

        // FileCallBack writes the response body to fileName under path, and each override below
        // forwards one stage to the library's FileCallback.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The library receives whatever validateError makes of the exception and
                        // response, rather than the raw exception.
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onResponse(file);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The base onBefore runs first, and then the library is told that the
                        // download is starting.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
