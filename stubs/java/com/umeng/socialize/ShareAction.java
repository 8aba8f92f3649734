// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only the members the
// app calls. It shares nothing.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private BaseMediaObject media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares nothing: tells the listener onStart then onCancel for the first platform of the list. */
    public void open() {
        if (listener == null || displayList.length == 0) {
            return;
        }
        listener.onStart(displayList[0]);
        listener.onCancel(displayList[0]);
    }
}
