package com.calrator.androidclient.net.models.ipdata;

import com.calrator.androidclient.net.models.RequestData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The visible-IP lookup, on the same API as {@code ApiService}.
 */
public interface IpDataApiService {
    @POST("ip_data.php")
    Call<IpDataResponse> getIpData(@Body RequestData data);
}
