package com.zennoza.gold.network;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
                    // A separate OkHttpClient instance, not the one from OkHttpClientHolder, so that
                    // builder's cache and interceptors don't apply.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    Response response = okHttpClient.newCall(request).execute();
                    if(response.isSuccessful()) {
                        listener.onMessage(response.body().string().trim());
                    } else {
                        response.close();
                        listener.onComplete();
                    }

                } catch(IOException e) {
                    listener.onComplete();
                }
            }
        }).start();
    }

}
