package com.zennoza.gold.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network state checks, and a blocking GET.
 */
public class NetworkUtils {

    /**
     * True when the active network is connected. A missing ConnectivityManager counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    /**
     * True when the active, connected network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) { return isWifi(context); }

    /**
     * GETs the URL on the calling thread (never the main thread) and returns the trimmed body, or
     * null when the request fails or the server answers with an error status.
     */
    public static String request(String url) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string().trim() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
