/*
 * Builds RetrofitService proxies through Retrofit 1 RestAdapters aimed at one of two base URLs.
 * The converter is either the builder's default, one the caller supplies, or SimpleXmlConverter
 * for XML bodies. Every factory call builds a fresh adapter and reads the static endpoint and log
 * level at that moment, so changing those fields only affects services created later. A static
 * initializer sets 60-second read and connect timeouts on a shared OkHttpClient.
 */
package com.zennoza.gold.a0000.network;

import com.squareup.okhttp.OkHttpClient;
import com.mobprofs.retrofit.converters.SimpleXmlConverter;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

public class Retrofit {

    /**
     * Public and non-final: reassigning either URL changes only services built after the change.
     */
    public static String urlDomainHT = "http://htmdata.quotes.example";
    public static String urlDomain = "http://api.metals.example:8081";

    public static final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * FULL logs headers, bodies and metadata of each request and response made through these
     * adapters.
     */
    public static RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.FULL;

    static {
        okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
    }

    /**
     * Parses responses from urlDomain with the caller's converter instead of the default.
     */
    public static RetrofitService dataService(Converter converter) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(urlDomain)
                .setConverter(converter)
                .build();

        return restAdapter.create(RetrofitService.class);
    }

    public static RetrofitService dataService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(urlDomain)
                .build();

        return restAdapter.create(RetrofitService.class);
    }

    /**
     * Targets urlDomainHT and decodes response bodies as XML.
     */
    public static RetrofitService simpleXmlService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(urlDomainHT)
                .setConverter(new SimpleXmlConverter())
                .build();

        return restAdapter.create(RetrofitService.class);
    }

    public static RetrofitService dataServiceHT() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(urlDomainHT)
                .build();

        return restAdapter.create(RetrofitService.class);
    }

}
