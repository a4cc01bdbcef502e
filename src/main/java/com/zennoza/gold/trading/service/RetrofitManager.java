/*
 * Builds Retrofit service proxies over the shared OkHttp client from OkHttpClientHolder. Each call
 * gets its own Retrofit instance for the given base URL, so one app can reach several trading
 * hosts.
 */
package com.zennoza.gold.trading.service;

import android.content.Context;

import com.zennoza.gold.network.OkHttpClientHolder;

import retrofit2.Retrofit;

public enum RetrofitManager {
    instance;

    private String baseUrl = "https://data.example";

    public static RetrofitManager getInstance() {
        return instance;
    }

    public TradeApi createTradeApi(Context context, String baseUrl) {
        return createService(context, baseUrl, TradeApi.class);
    }

    /**
     * Gson is registered before Scalars, and Retrofit tries converters in that order. RxJava
     * support lets the service methods return Observables.
     */
    public <T> T createService(Context context, String baseUrl, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientHolder.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build();
        // If create throws, for example because clazz is not an interface, this returns null
        // instead of passing the exception on.
        T result = null;
        try {
            result = retrofit.create(clazz);
        } catch (Exception e) {
        }
        return result;
    }

}
