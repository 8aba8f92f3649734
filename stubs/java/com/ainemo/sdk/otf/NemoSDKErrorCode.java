// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

/** Error codes the SDK reports, each with a message fit to show. */
public enum NemoSDKErrorCode {
    WRONG_PASSWORD("WRONG_PASSWORD", "密码错误"),
    /** There is no meeting cloud for this build to reach, so login, calls and token refresh all fail. */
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
