/*
 * Turns a base URL and a parameter map into a GET URL. getUrl picks the separator, then writes
 * each entry as an encoded key=value pair through encode, in the order the map iterates.
 */
package com.mx.torvazo.hb.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds GET URLs for the requests made with plain OkHttp.
 */
public class HttpUtils {

    /**
     * Appends the params to url as a UTF-8 encoded query string, after "?" or "&" as the url needs.
     */
    public static String getUrl(String url, Map<String, Object> params) {
        // A null or empty map returns the url unchanged, with no trailing "?".
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For "/list?a=1" and {q: "a b"} this gives "/list?a=1&q=a+b", because URLEncoder writes a
        // space as "+".
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // A null value still writes its key, as "key=".
            sb.append(encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
