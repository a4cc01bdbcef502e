/*
 * Lazily builds one Retrofit that every caller of getInstance shares. Services come from
 * createService, parse JSON with Gson and return RxJava Observables.
 */
package com.zennoza.gold.live.api;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.network.OkHttpClientHolder;

import retrofit2.Retrofit;

/**
 * One Retrofit for the video services on the data host, with the app's OkHttp client.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // Uses the application instance's OkHttp client, so every video service call shares its
        // settings.
        retrofit = new Retrofit.Builder()
                .client(OkHttpClientHolder.getInstance().getClient(MyApplication.getInstances()))
                .baseUrl("https://data.example")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so two threads making the first call cannot each build a client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        // Each call creates a new service proxy; callers may keep and reuse it.
        return retrofit.create(service);
    }
}
