// Stand-in support shared by the HTTP library stand-ins, written for this project: points every host the app
// names at the local stand-in server given by the system property "hb.server".
package standin;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class LocalHosts {

    private static OkHttpClient client;

    private LocalHosts() {
    }

    /** Replaces scheme://host[:port] of an http(s) URL with the "hb.server" base, keeping path and query. */
    public static String redirect(String url) {
        String server = System.getProperty("hb.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + url.substring(pathStart);
    }

    /** Rewrites each request's URL with {@link #redirect(String)}. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String target = redirect(request.url().toString());
            HttpUrl url = HttpUrl.parse(target);
            if (url != null && !url.equals(request.url())) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
    }

    /** A shared client that goes through {@link #interceptor()}, with 30 s timeouts. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
