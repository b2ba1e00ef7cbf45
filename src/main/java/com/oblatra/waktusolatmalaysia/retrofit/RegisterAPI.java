package com.oblatra.waktusolatmalaysia.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The prayer-time server: each call takes the date (yyyy-MM-dd) and a zone or city code.
 */
public interface RegisterAPI {
    @GET("wsmview")
    Call<Value> wsmview(@Query("tarikh") String tarikh, @Query("kod") String kod);

    @GET("wsmindonesia")
    Call<Value> wsmindonesia(@Query("tarikh") String tarikh, @Query("kod") String kod);

    @GET("wsmLed")
    Call<Value> wsmLed(@Query("tarikh") String tarikh, @Query("kod") String kod);
}
