// Stand-in for okhttputils (com.zhy.http.okhttp, the variant with the 4-argument onError), written for this
// project: only the members the app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

/** Entry point for building requests. */
public final class OkHttpUtils {

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
