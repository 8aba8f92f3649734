// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.LocalHosts;

/**
 * HTTP over OkHttp (through standin.LocalHosts). send and download run on a worker thread and call
 * back on the main thread; sendSync runs on the calling thread.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * xUtils 2 defaults to 15 s, while a value of 0 or less here keeps the OkHttp client's own
     * timeouts.
     */
    private int timeoutMs;
    /**
     * xUtils 2 retries three times by default, while here a request is sent once unless a count is
     * configured.
     */
    private int retryCount;

    /** Connect, read and write timeout in milliseconds (default: LocalHosts' 30 s). */
    public void configTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** How many times a request that failed with an I/O error is sent again (default 0). */
    public void configRequestRetryCount(int count) {
        this.retryCount = count;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                String body = sendSync(method, url, params).readString();
                @SuppressWarnings("unchecked")
                ResponseInfo<T> info = new ResponseInfo<>((T) body);
                main.post(() -> callBack.onSuccess(info));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new HttpException("bad url: " + url);
        }
        RequestParams p = params == null ? new RequestParams() : params;
        Request.Builder builder = new Request.Builder().url(p.buildUrl(parsed));
        if (method == HttpRequest.HttpMethod.POST) {
            builder.post(p.buildBody());
        }
        Response response = execute(builder.build());
        if (response.code() >= 300) {
            response.close();
            throw new HttpException(response.code() + " " + response.message());
        }
        return new ResponseStream(response);
    }

    /** Saves the body of a GET of url to the file target; onSuccess gets that File. */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            File file = new File(target);
            try {
                HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
                if (parsed == null) {
                    throw new HttpException("bad url: " + url);
                }
                try (Response response = execute(new Request.Builder().url(parsed).build())) {
                    ResponseBody body = response.body();
                    if (response.code() >= 300 || body == null) {
                        throw new HttpException(response.code() + " " + response.message());
                    }
                    long total = body.contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long done = current;
                            // Posts progress after every chunk read, whereas xUtils 2 limits
                            // onLoading to about once a second by default.
                            main.post(() -> callBack.onLoading(total, done, false));
                        }
                    }
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    private Response execute(Request request) throws HttpException {
        OkHttpClient client = LocalHosts.client();
        if (timeoutMs > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw new HttpException(last);
    }
}
