// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

public interface MakeCallResponse {

    void onCallSuccess();

    /** errorCode is the code of a NemoSDKErrorCode. */
    void onCallFail(String errorCode, String errorMsg);
}
