// Stand-in for RxEasyHttp (com.zhouyou.http), written for this project: only the members the app calls.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Receives a request's result on the main thread. T is read from the subclass's type argument and the
 * answer's "data" part is parsed into it.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
