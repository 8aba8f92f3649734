// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Adds a saved file to the media store, so the gallery shows it. */
public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /** mimeType may be a full type ("image/jpeg") or, as the app passes it, an extension ("jpg"). */
    public void scanFile(String path, String mimeType) {
        String[] types = mimeType != null && mimeType.contains("/") ? new String[]{mimeType} : null;
        MediaScannerConnection.scanFile(context, new String[]{path}, types, null);
    }
}
