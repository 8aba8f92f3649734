// Stand-in for RxEasyHttp (com.zhouyou.http), written for this project: only the members the app calls.
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.HttpUrl;

/** A GET request; the params go into the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(String absoluteUrl) {
        HttpUrl parsed = HttpUrl.parse(absoluteUrl);
        if (parsed == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + absoluteUrl);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).get().build();
    }
}
