// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.LocalHosts;

/**
 * Loads an image from an http(s) URL (OkHttp GET through standin.LocalHosts) or a local file path on a
 * worker thread, decodes it with BitmapFactory and shows it on the main thread. No cache.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "xutils-bitmap");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The context is ignored here, while xUtils 2 uses it to set up its memory and disk caches.
     */
    public BitmapUtils(Context context) {
    }

    /** Shows the image on an ImageView, or as the background of another View. */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** With a callback, the callback shows the image (or handles the failure) instead. */
    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = load(uri);
            main.post(() -> {
                if (callBack != null) {
                    if (bitmap == null) {
                        callBack.onLoadFailed(container, uri, null);
                    } else {
                        callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
                                BitmapLoadFrom.URI);
                    }
                } else if (bitmap != null) {
                    if (container instanceof ImageView) {
                        ((ImageView) container).setImageBitmap(bitmap);
                    } else {
                        container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
                    }
                }
            });
        });
    }

    private static Bitmap load(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        String lower = uri.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Request request = new Request.Builder().url(uri).build();
            try (Response response = LocalHosts.client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                byte[] bytes = body.bytes();
                // Decodes at full size, whereas xUtils 2 samples large images down to a maximum
                // size before showing them.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        String path = lower.startsWith("file://") ? uri.substring("file://".length()) : uri;
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
