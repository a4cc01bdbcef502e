package com.zennoza.gold.network;

import okhttp3.Response;
import okhttp3.Request;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.m000.callback.StringCallback;

import java.io.IOException;

public class FetchStringTask extends AsyncTask<String, Void, String> {

    private StringCallback callback;
    private Context context;

    public FetchStringTask(Context context, StringCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return fetch(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    /**
     * Returns the trimmed body when response.isSuccessful() is true and "" when it is false. If the request
     * throws, it returns the text "IOException", so callers must tell these markers apart from
     * real content.
     */
    protected String fetch(String... params) {
        String text = "IOException";
        try {
            // Only params[0] is read as the URL. Any other parameters are ignored.
            Request request = new Request.Builder().url(params[0]).build();
            Response response = OkHttpClientHolder.getInstance().getClient(context).newCall(request).execute();
            if(response.isSuccessful()){
                text = response.body().string().trim();
            } else {
                response.close();
                text = "";
            }
        } catch (IOException e) {
        }
        return text;
    }

    /**
     * Called from onPostExecute on the main thread. A null callback is skipped.
     */
    protected void deliverResult(String s) {
        super.onPostExecute(s);
        if (callback != null)
            callback.onText(s);
    }
}
