// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

/** Error codes the SDK reports, each with a message fit to show. */
public enum NemoSDKErrorCode {
    /** The meeting's password is missing or wrong. */
    WRONG_PASSWORD("WRONG_PASSWORD", "密码错误"),
    /** The account or its password is wrong. */
    WRONG_ACCOUNT("WRONG_ACCOUNT", "账号或密码错误"),
    MEETING_NOT_FOUND("MEETING_NOT_FOUND", "会议号不存在"),
    /** The access token has expired: refresh it with the refresh token. */
    TOKEN_EXPIRED("TOKEN_EXPIRED", "登录已过期"),
    /** Not logged in, or the token is not known. */
    UNAUTHORIZED("UNAUTHORIZED", "请先登录"),
    /** The meeting cloud could not be reached. */
    NO_MEETING_CLOUD("NO_MEETING_CLOUD", "视频会议服务不可用");

    private final String code;
    private final String msg;

    NemoSDKErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
