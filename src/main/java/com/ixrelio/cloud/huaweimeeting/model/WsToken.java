/*
 * Holds a connection token string and its expiry as an int, with plain accessors; this class does
 * not fix the unit of expireTime.
 */
package com.ixrelio.cloud.huaweimeeting.model;

public class WsToken {
    private int expireTime;
    private String wsConnToken;

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getWsConnToken() {
        return wsConnToken;
    }

    public void setWsConnToken(String wsConnToken) {
        this.wsConnToken = wsConnToken;
    }
}
