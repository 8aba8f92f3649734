// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.bitmap.callback;

/** Where a bitmap came from; the stand-in has no cache, so always URI. */
public enum BitmapLoadFrom {
    URI
}
