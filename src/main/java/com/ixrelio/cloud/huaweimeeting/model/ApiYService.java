/*
 * Retrofit endpoints: a POST that sends a prebuilt body to create a meeting, and a paged GET of
 * conferences. Results come wrapped in Response, so HTTP error codes arrive in onNext and callers
 * must check isSuccessful.
 */
package com.ixrelio.cloud.huaweimeeting.model;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiYService {

    @POST("create_meeting")
    Observable<Response<CreateConf>> createMeeting(@Body RequestBody params);

    @GET("cloudConference")
    Observable<Response<CurrentConfResult>> getConfs(@Query("pageIndex") int page, @Query("pageSize") int pageSize,
                                                     @Query("type") String type);
}
