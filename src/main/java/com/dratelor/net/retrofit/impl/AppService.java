/*
 * Retrofit interface whose methods all take the endpoint through @Url, so one proxy serves any
 * path. The Observable methods feed AppImpl's Rx pipeline, while the Call methods are enqueued
 * with callbacks.
 */
package com.dratelor.net.retrofit.impl;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

interface AppService {

    /**
     * These headers apply only to this overload; the Authorization overload relies on the
     * RequestBody's own media type for Content-Type.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST
    Observable<String> loadData(@Url String url, @Body RequestBody jsonParam);

    @POST
    Observable<String> loadData(@Url String url, @Header("Authorization") String accessToken, @Body RequestBody jsonParam);

    @GET
    Call<String> GetData(@Url String url, @Header("Access-Token") String accessToken, @QueryMap Map<String, String> parameters);


    @POST
    Call<String> getDataByPostMethod(@Url String url, @Body RequestBody videoJson);


    @GET
    Call<String> getDeviceList(@Url String url, @Header("Access-Token") String accessToken);


}
