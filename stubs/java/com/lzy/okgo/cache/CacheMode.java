// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: only the members the app calls.
package com.lzy.okgo.cache;

/**
 * How a request uses the response cache.
 * NO_CACHE: network only, nothing stored.
 * DEFAULT: network; a stored body is revalidated with its ETag / Last-Modified, and a 304 answer serves it.
 * IF_NONE_CACHE_REQUEST: a stored, unexpired body is served and no request is made; else network.
 * REQUEST_FAILED_READ_CACHE: network; if it fails, a stored body is served instead.
 */
public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    IF_NONE_CACHE_REQUEST,
    /**
     * This stub lacks the library's FIRST_CACHE_THEN_REQUEST mode.
     */
    REQUEST_FAILED_READ_CACHE
}
