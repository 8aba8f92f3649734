// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

import com.ainemo.sdk.model.TokenInfo;

/** What a successful login returns. */
public class LoginResponseData {

    private TokenInfo tokenInfo;

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
