// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.model;

/** Tokens of a logged-in account. */
public class TokenInfo {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "TokenInfo{accessToken=" + accessToken + ", refreshToken=" + refreshToken + "}";
    }
}
