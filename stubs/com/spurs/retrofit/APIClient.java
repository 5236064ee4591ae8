/*
 * Stand-in for APIClient of the maker's unpublished Retrofit wrapper (com.spurs.retrofit): gives
 * the API service built by real Retrofit from RetrofitSdk's set-up.
 */
package com.spurs.retrofit;

import retrofit2.Retrofit;

public class APIClient {
    private static final APIClient INSTANCE = new APIClient();
    private Retrofit retrofit;
    private APIService service;

    public static APIClient getInstance() {
        return INSTANCE;
    }

    /** The service of the current set-up; made again after setBaseUrl changes it. */
    public synchronized APIService getAPIService() {
        Retrofit current = RetrofitSdk.getInstance().getRetrofit();
        if (service == null || retrofit != current) {
            retrofit = current;
            service = current.create(APIService.class);
        }
        return service;
    }
}
