// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: only the members the app calls.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.ResponseCache;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

/** Entry point: builds requests; init() gives the response cache a folder in the app's cache dir. */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private File cacheDir;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        cacheDir = new File(app.getCacheDir(), "okgo");
        ResponseCache.clearMemory();
        return this;
    }

    /** The folder for cached bodies, or null before init() (then the cache is kept in memory only). */
    public File getCacheDir() {
        return cacheDir;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
