package com.zennoza.gold.trading.service;

import android.content.Context;

import com.zennoza.gold.network.OkHttpClientHolder;

import retrofit2.m;

public enum RetrofitManager {
    instance;

    private String baseUrl = "https://data.example";

    public static RetrofitManager getInstance() {
        return instance;
    }

    public TradeApi createTradeApi(Context context, String baseUrl) {
        return createService(context, baseUrl, TradeApi.class);
    }

    public <T> T createService(Context context, String baseUrl, Class<T> clazz) {
        m retrofit = new m.a_2()
                .a(OkHttpClientHolder.getInstance().getClient(context))
                .a(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .a();
        T result = null;
        try {
            result = retrofit.a(clazz);
        } catch (Exception e) {
        }
        return result;
    }

}
