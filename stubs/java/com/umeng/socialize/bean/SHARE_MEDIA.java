// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only the members the
// app calls. It shares nothing.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
