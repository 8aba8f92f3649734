// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** The answer of a synchronous request; its body is read once. */
public class ResponseStream {

    private final Response response;

    public ResponseStream(Response response) {
        this.response = response;
    }

    /** Reads the whole body (charset of the Content-Type, else UTF-8) and closes the answer. */
    public String readString() throws IOException {
        try (ResponseBody body = response.body()) {
            return body == null ? "" : body.string();
        }
    }
}
