// Stand-in for afinal (net.tsz.afinal), written for this project: only the members the app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import standin.LocalHosts;

/** HTTP helper; download() saves a URL's body to a file on OkHttp's threads, reporting on the main thread. */
public class FinalHttp {

    /**
     * Nothing is returned, so a download here cannot be stopped, whereas afinal's download returns
     * an HttpHandler whose stop() ends it.
     */
    public void download(String url, String target, AjaxCallBack<File> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            main.post(() -> callBack.onFailure(e, e.getMessage()));
            return;
        }
        main.post(callBack::onStart);
        LocalHosts.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " " + answer.message());
                    }
                    File file = save(answer, new File(target), main, callBack);
                    main.post(() -> callBack.onSuccess(file));
                } catch (IOException e) {
                    main.post(() -> callBack.onFailure(e, e.getMessage()));
                }
            }
        });
    }

    private static File save(Response response, File file, Handler main, AjaxCallBack<File> callBack)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        long total = response.body().contentLength();
        long done = 0;
        long lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                long percent = total > 0 ? done * 100 / total : -1;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    long current = done;
                    main.post(() -> callBack.onLoading(total, current));
                }
            }
        }
        return file;
    }
}
