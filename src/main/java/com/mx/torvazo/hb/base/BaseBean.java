/*
 * Turns JSON text into a bean of the given class through one shared Gson instance.
 */
package com.mx.torvazo.hb.base;

import com.google.gson.Gson;

/**
 * JSON helper for beans read outside OkGo (e.g. raw OkHttp answers).
 */
public class BaseBean {

    /**
     * Gson is thread-safe, so this single instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null for empty input; throws JsonSyntaxException when the text is not valid JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
