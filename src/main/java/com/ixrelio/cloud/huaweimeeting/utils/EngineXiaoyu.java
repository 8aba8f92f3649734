package com.ixrelio.cloud.huaweimeeting.utils;

import com.ixrelio.cloud.huaweimeeting.ComParamContact;
import com.ixrelio.cloud.huaweimeeting.model.ApiYService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST client of the meeting cloud once: Retrofit over the private-cloud address, with
 * RxJava 2 calls and Gson bodies.
 */
public class EngineXiaoyu {

    public static final String BASE_URL = "https://" + ComParamContact.HTTPS_ADDRESS + ":"
            + ComParamContact.HTTPS_PORT + "/api/";

    private static ApiYService apiService;

    public static synchronized ApiYService getApiService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiYService.class);
        }
        return apiService;
    }
}
