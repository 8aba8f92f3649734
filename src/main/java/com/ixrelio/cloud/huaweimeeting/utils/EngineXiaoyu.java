/*
 * Lazily builds one ApiYService and caches it. Every caller of getApiService shares that instance,
 * and the base URL is read only once, when it is first built.
 */
package com.ixrelio.cloud.huaweimeeting.utils;

import com.ixrelio.cloud.huaweimeeting.ComParamContact;
import com.ixrelio.cloud.huaweimeeting.model.ApiYService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST client of the meeting cloud once: Retrofit over the private-cloud address, with
 * RxJava 2 calls and Gson bodies. The setting hb.server (a system property: the back end on this
 * machine) replaces the private cloud's scheme, host and port.
 */
public class EngineXiaoyu {

    private static ApiYService apiService;

    public static String baseUrl() {
        String server = System.getProperty("hb.server");
        return (server == null || server.isEmpty()
                ? "https://" + ComParamContact.HTTPS_ADDRESS + ":" + ComParamContact.HTTPS_PORT
                : server) + "/api/";
    }

    /**
     * Synchronized so two threads cannot build two clients. Changing hb.server after the first
     * call has no effect on the cached service.
     */
    public static synchronized ApiYService getApiService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiYService.class);
        }
        return apiService;
    }
}
