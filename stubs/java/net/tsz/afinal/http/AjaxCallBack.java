// Stand-in for afinal (net.tsz.afinal), written for this project: only the members the app calls.
package net.tsz.afinal.http;

/** Receives a request's events on the main thread; every method does nothing unless overridden. */
public class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the total size in bytes, current the bytes done so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
