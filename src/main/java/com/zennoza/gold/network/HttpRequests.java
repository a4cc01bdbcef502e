package com.zennoza.gold.network;

import http.ab;
import http.w;
import http.z;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.m000.callback.ResultListener;
import com.zennoza.gold.m000.callback.StringCallback;

import java.io.IOException;

public class HttpRequests {

    public static void fetchAsync(Context context, String url, StringCallback callback) {
        // Uses the thread pool executor, so several fetches run in parallel instead of waiting in
        // AsyncTask's serial queue.
        new FetchStringTask(context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * fetch content string from server
     * @param url target
     * @param listener callback
     */
    public static void fetch(String url, ResultListener listener) {
        fetchInBackground(url, listener);
    }


    /**
     * fetch content string on a new thread with a fresh client
     */
    public static void fetchInBackground(final String url, final ResultListener listener){

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // A separate w instance, not the one from OkHttpClientHolder, so that
                    // builder's cache and interceptors don't apply.
                    w okHttpClient = new w();
                    z request = new z.a_2().a(url).a();
                    ab response = okHttpClient.a(request).a();
                    if(response.d()) {
                        listener.onMessage(response.h().g().trim());
                    } else {
                        listener.onComplete();
                    }

                } catch(IOException e) {
                    listener.onComplete();
                }
            }
        }).start();
    }

}
