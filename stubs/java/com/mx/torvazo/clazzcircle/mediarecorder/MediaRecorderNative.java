// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

/** The SDK's native recorder; here the plain recorder of MediaRecorderBase. */
public class MediaRecorderNative extends MediaRecorderBase {

    public MediaRecorderNative() {
    }
}
