// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.callback;

import com.ainemo.sdk.model.TokenInfo;

public interface RefreshTokenCallback {

    void onRefreshTokenSuccess(TokenInfo tokenInfo);

    void onRefreshTokenFail(String errorCode, String errorMsg);
}
