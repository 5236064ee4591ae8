/*
 * Stand-in for the service interface of the maker's unpublished Retrofit wrapper
 * (com.spurs.retrofit): the generic calls WebServiceApi makes, each path relative to the base URL.
 */
package com.spurs.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface APIService {
    @FormUrlEncoded
    @POST
    Call<Object> PostAPI(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> fields);

    @Multipart
    @POST
    Call<Object> PostImageAPI(@HeaderMap Map<String, String> headers, @Url String url, @PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST
    Call<Object> PostImageAPI(@Url String url, @PartMap Map<String, RequestBody> parts);

    @GET
    Call<Object> GetAPIForResult(@HeaderMap Map<String, String> headers, @Url String url);
}
