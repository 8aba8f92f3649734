// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.http.client.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class URLEncodedUtils {

    private URLEncodedUtils() {
    }

    /**
     * Splits a query string ("a=1&b=2") into name/value pairs. Values are left as they are (not
     * URL-decoded): the caller decodes them itself.
     */
    public static List<NameValuePair> parse(String query) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return pairs;
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            if (eq < 0) {
                pairs.add(new BasicNameValuePair(part, null));
            } else {
                pairs.add(new BasicNameValuePair(part.substring(0, eq), part.substring(eq + 1)));
            }
        }
        return pairs;
    }
}
