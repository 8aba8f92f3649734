// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: only the members the app calls.
package com.lzy.okgo.model;

/** Transfer progress, as handed to Callback.uploadProgress / downloadProgress. */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
