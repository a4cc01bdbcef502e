/*
 * Builds Retrofit proxies for FxApi, or any other interface, on the single shared OkHttpClient
 * from OkHttpClientHolder, so every proxy gets the same cache, interceptors and timeout. The
 * default proxy is built once and kept. getServiceForUrl, both createApi overloads and
 * getAlternateService build a new Retrofit on each call. The Context is passed on only to reach
 * that shared client.
 */
package com.zennoza.gold.network;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * encapsulate the construction of retrofit and okhttp
 * singleton
 */
public enum ApiClient {
    /**
     * Sole enum constant, so the JVM creates exactly one ApiClient.
     */
    instance;

    private String baseUrl;
    private Retrofit retrofit;
    private FxApi service;

    private ApiClient() {
        baseUrl = "https://data.fx678red.com";
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * 获取一般的Service 只需调用一次
     */
    public FxApi getService(Context context) {
        // Builds on the first call only; later calls return the cached proxy and ignore their
        // context. Converter factories are tried in the order added, so Gson comes before the
        // scalar converter.
        if (retrofit == null || service == null) {
            retrofit = new Retrofit.Builder()
                    .client(OkHttpClientHolder.getInstance().getClient(context))
                    .baseUrl(baseUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                    .build();
            service = retrofit.create(FxApi.class);
        }
        return service;
    }

    /**
     * 为特定的url 返回
     */
    public FxApi getServiceForUrl(Context context, String url) {
        // Unlike getService, nothing is cached, so each call creates a new Retrofit instance.
        return createApi(context, url, FxApi.class);
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code apiClass} interface.
     */
    public <T> T createApi(Context context, Class<T> apiClass) {
        return createApi(context, baseUrl, apiClass);
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code apiClass} interface.
     */
    public <T> T createApi(Context context, String baseUrl, Class<T> apiClass) {

        // The parameter shadows the baseUrl field. Retrofit rejects a base URL whose path does not
        // end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientHolder.getInstance().getClient(context))
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(apiClass);
    }

    /**
     * create service on the default host with another converter factory
     */
    public FxApi getAlternateService(Context context) {

        // Same host as the default, but SimpleXml is tried first, so response bodies are read as
        // XML rather than JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientHolder.getInstance().getClient(context))
                .baseUrl("https://data.fx678red.com")
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(FxApi.class);
    }

}
