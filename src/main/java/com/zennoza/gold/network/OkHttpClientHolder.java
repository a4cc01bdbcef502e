/*
 * Holds one lazily built OkHttpClient with a 100 MB disk cache in the app cache directory, a
 * 30-second connect timeout and an interceptor that falls back to cached responses when offline.
 * The first getClient call builds it from that call's Context, which the interceptor keeps for
 * network checks. Later calls return the same client whatever Context they pass.
 */
package com.zennoza.gold.network;

import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;

import com.zennoza.gold.core.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpClientHolder {

    private static OkHttpClientHolder instance;
    private String clientTag = "htOkHttp";
    private OkHttpClient client;

    public static synchronized OkHttpClientHolder getInstance() {
        if (instance == null) {
            instance = new OkHttpClientHolder();
        }
        return instance;
    }


    /**
     * Double-checked locking: the inner test stops two racing first callers from each building a
     * client.
     */
    public OkHttpClient getClient(final Context context) {
        if (client == null) {
            synchronized (OkHttpClientHolder.class) {
                if (client == null) {

                    //设置缓存路径
                    File cacheFile = new File(context.getCacheDir(), "HttpCache");
                    
                    //设置缓存 100M
                    Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);

                    //设置缓存
                    Interceptor cacheInterceptor = new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();

                            // Without a network, the request is rebuilt with FORCE_CACHE before it
                            // proceeds.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                // FORCE_CACHE reads only from the cache. With nothing stored,
                                // OkHttp answers 504 instead of using the network.
                                request = request.newBuilder()
                                        .cacheControl(CacheControl.FORCE_CACHE)
                                        .build();
                            }

                            Response response = chain.proceed(request);

                            // Network state is checked again after the call, so it can differ from
                            // the check made before it.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                String cacheControl = request.cacheControl().toString();
                                
                                return response.newBuilder()
                                        .header("Cache-Control", cacheControl)
                                        .removeHeader("Pragma")
                                        .build();
                            } else {
                            
                                // max-stale of 60 * 60 * 48 = 172800 seconds allows 48 hours.
                                return response.newBuilder()
                                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 48)
                                        .removeHeader("Pragma")
                                        .build();
                            }
                        }
                    };

                    // Added twice: as an application interceptor it runs before the cache, and as
                    // a network interceptor it rewrites real network responses before the cache
                    // stores them.
                    client = new OkHttpClient.Builder()
                            .addInterceptor(createLoggingInterceptor())
                            .cache(cache)
                            .addNetworkInterceptor(cacheInterceptor)
                            .addInterceptor(cacheInterceptor)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
            return client;
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE logs nothing; a higher level would log each call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }


}
