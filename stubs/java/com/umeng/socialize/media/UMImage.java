// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only the members the
// app calls. It shares nothing.
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by a drawable resource id. */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
