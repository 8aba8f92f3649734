// Stand-in for AppUpdate (com.vector.update_app), written for this project: only the members the app calls.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** The HTTP work the update manager delegates to the app: the version check and the APK download. */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    /** The answer of a version check: the update JSON, or an error message. */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /** Download events; progress is the fraction done (0..1) of total bytes. */
    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
