// Stand-in for RxEasyHttp (com.zhouyou.http), written for this project: only the members the app calls.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

/** Entry point: holds the base URL that relative request paths are joined to. */
public final class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();

    private String baseUrl;

    private EasyHttp() {
    }

    /**
     * The application is ignored here, whereas RxEasyHttp keeps it and needs init before any
     * request.
     */
    public static void init(Application app) {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
