// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * xUtils 2 also has PUT, DELETE and others, and this stub has only GET and POST.
     */
    public enum HttpMethod {
        GET,
        POST
    }
}
