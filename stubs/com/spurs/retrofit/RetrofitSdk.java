/*
 * Stand-in for RetrofitSdk of the maker's unpublished Retrofit wrapper (com.spurs.retrofit): it
 * holds the Retrofit set-up (base URL, timeouts, Gson) and hands on to real Retrofit 2 + OkHttp 3.
 * The system property culture.api.base, when set, replaces the base URL the app passes, so the
 * app can be pointed at the stand-in API server (stubs/apiserver) without a fixed address.
 */
package com.spurs.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitSdk {
    private static final RetrofitSdk INSTANCE = new RetrofitSdk();
    private Retrofit retrofit;

    public static RetrofitSdk getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl, int timeoutSeconds) {
        String override = System.getProperty("culture.api.base");
        if (override != null && !override.isEmpty()) {
            baseUrl = override;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // as Retrofit does on a device: replies reach the callbacks on the main thread
                .callbackExecutor(task -> new Handler(Looper.getMainLooper()).post(task))
                .build();
    }

    Retrofit getRetrofit() {
        return retrofit;
    }
}
