// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

public interface NemoSDKInitCallBack {

    void nemoSdkInitSuccess();

    void nemoSdkInitFail(String errorCode, String errorMsg);
}
