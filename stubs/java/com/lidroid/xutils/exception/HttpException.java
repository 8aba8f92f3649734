// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.exception;

/** A request that failed: an I/O error or an answer with a status of 300 or more. */
public class HttpException extends Exception {

    /**
     * Keeps no status code, unlike xUtils.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
