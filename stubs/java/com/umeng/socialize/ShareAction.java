// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only the members the
// app calls. It shares nothing: it reports what would be shared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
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

    /**
     * Shares nothing: shows (as a toast) and logs what would be shared, with the platforms offered, then
     * tells the listener onStart and onCancel for the first platform of the list.
     */
    public void open() {
        String report = "未接入分享，将分享到 " + java.util.Arrays.toString(displayList) + "：" + media;
        Log.i("ShareAction", report);
        Toast.makeText(activity, report, Toast.LENGTH_LONG).show();
        if (listener == null || displayList.length == 0) {
            return;
        }
        listener.onStart(displayList[0]);
        listener.onCancel(displayList[0]);
    }
}
