// Stand-in for RxEasyHttp (com.zhouyou.http), written for this project: only the members the app calls.
package com.zhouyou.http.body;

/** Upload progress listener; the app only passes it around as a parameter type. */
public interface ProgressResponseCallBack {
}
