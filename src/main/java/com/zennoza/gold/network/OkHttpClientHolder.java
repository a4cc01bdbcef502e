package com.zennoza.gold.network;

import http.ab;
import http.c;
import http.d;
import http.t;
import http.w;
import http.z;
import a.b.a_2;

import android.content.Context;

import com.zennoza.gold.core.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpClientHolder {

    private static OkHttpClientHolder instance;
    private String clientTag = "htOkHttp";
    private w client;

    public static OkHttpClientHolder getInstance() {
        if (instance == null) {
            instance = new OkHttpClientHolder();
        }
        return instance;
    }


    /**
     * Only the first caller's context is used, for the cache directory and the network checks.
     * Contexts passed later are ignored once client exists.
     */
    public w getClient(final Context context) {
        if (client == null) {
            synchronized (OkHttpClientHolder.class) {
                if (client == null) {

                    //设置缓存路径
                    File cacheFile = new File(context.getCacheDir(), "HttpCache");
                    
                    //设置缓存 100M
                    c cache = new c(cacheFile, 100 * 1024 * 1024);

                    //设置缓存
                    t cacheInterceptor = new t() {
                        @Override
                        public ab a(t.a_2 chain) throws IOException {
                            z request = chain.a();

                            // Without a network, the request is rebuilt with d.b before it
                            // proceeds.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                request = request.e()
                                        .a(d.b)
                                        .a();
                            }

                            ab response = chain.a(request);

                            // Network state is read a second time here, so the two checks can
                            // disagree if connectivity changes during the call.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                String cacheControl = request.f().toString();
                                
                                return response.i()
                                        .a("Cache-Control", cacheControl)
                                        .b("Pragma")
                                        .a();
                            } else {
                            
                                return response.i()
                                        .a("Cache-Control", "public, only-if-cached," + 60 * 60 * 48)
                                        .b("Pragma")
                                        .a();
                            }
                        }
                    };

                    client = new w.a_2()
                            .a(createLoggingInterceptor())
                            .a(cache)
                            .b(cacheInterceptor)
                            .a(cacheInterceptor)
                            .a(30, TimeUnit.SECONDS)
                            .a();
                }
            }
        }
            return client;
    }

    private a_2 createLoggingInterceptor() {
        a_2 loggingInterceptor = new a_2();
        loggingInterceptor.a(a_2.a_3.NONE);
        return loggingInterceptor;
    }


}
