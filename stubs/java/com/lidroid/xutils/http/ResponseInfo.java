// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.http;

/** The result of an asynchronous request: the body as a String, or the downloaded File. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
