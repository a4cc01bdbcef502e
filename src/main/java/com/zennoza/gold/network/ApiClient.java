package com.zennoza.gold.network;

import android.content.Context;

import retrofit2.m;

/**
 * encapsulate the construction of retrofit and okhttp
 * singleton
 */
public enum ApiClient {
    /**
     * The single enum constant gives one ApiClient per process.
     */
    instance;

    private String baseUrl;
    private m retrofit;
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
        // Built once and then reused. Later calls return the same service even if they pass a
        // different context.
        if (retrofit == null || service == null) {
            retrofit = new m.a_2()
                    .a(OkHttpClientHolder.getInstance().getClient(context))
                    .a(baseUrl)
                    .a(retrofit2.b.a.a_2.a())
                    .a(retrofit2.b.b.c.a())
                    .a(retrofit2.a.a.e.a())
                    .a();
            service = retrofit.a(FxApi.class);
        }
        return service;
    }

    /**
     * 为特定的url 返回
     */
    public FxApi getServiceForUrl(Context context, String url) {
        // Builds a new instance on every call. Nothing is cached.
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

        m retrofit = new m.a_2()
                .a(OkHttpClientHolder.getInstance().getClient(context))
                .a(baseUrl)
                .a(retrofit2.b.a.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .a();

        return retrofit.a(apiClass);
    }

    /**
     * create service on the default host with another converter factory
     */
    public FxApi getAlternateService(Context context) {

        // The host is fixed here, and the first factory differs from getService. A new instance is
        // built on each call.
        m retrofit = new m.a_2()
                .a(OkHttpClientHolder.getInstance().getClient(context))
                .a("https://data.fx678red.com")
                .a(retrofit2.b.c.a_2.a())
                .a(retrofit2.b.b.c.a())
                .a(retrofit2.a.a.e.a())
                .a();

        return retrofit.a(FxApi.class);
    }

}
