// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.bitmap;

/** How an image is shown; the stand-in has no settings, it is passed to BitmapLoadCallBack as is. */
public class BitmapDisplayConfig {
}
