package com.campus.http;

/**
 * 网络状态 of the campus screens: the same checks as the old app's NetworkControl
 * (getNetworkState, getNetType).
 */
public class NetworkControl extends com.mx.torvazo.http.NetworkControl {
}
