package com.zennoza.gold.advert.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.gold.m000.callback.StringCallback;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.network.HttpRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches the advert list and stores it in the "com.fx678.finance.ad" preferences, replacing the
 * adverts stored before. The list is a JSON array (or an object whose "data" is one) of adverts
 * with the fields key, title, url, image_url, time (seconds the launch advert stays) and v (image
 * version). Advert K is stored as "key"+K = K and field+K for the other fields. When the list can't
 * be fetched or read, the stored adverts stay. The callback runs on the main thread in both cases.
 */
public class AdvertRefresher {

    /** The advert list address (the ad2 feed of the app's data site). */
    static final String ADVERT_URL = "http://data.appsite.example/advert/app_advert.html";

    private static final String[] FIELDS = {"title", "url", "image_url", "time", "v"};

    public AdvertRefresher(final Context context, final VoidCallback callback) {
        HttpRequests.fetchAsync(context, ADVERT_URL, new StringCallback() {
            @Override
            public void onText(String text) {
                store(context, text);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    private static void store(Context context, String text) {
        JSONArray adverts;
        try {
            Object json = new JSONTokener(text).nextValue();
            adverts = json instanceof JSONArray ? (JSONArray) json : ((JSONObject) json).getJSONArray("data");
        } catch (Exception e) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < adverts.length(); i++) {
            JSONObject advert = adverts.optJSONObject(i);
            String key = advert == null ? "" : advert.optString("key");
            if (!"".equals(key)) {
                editor.putString("key" + key, key);
                for (String field : FIELDS) {
                    editor.putString(field + key, advert.optString(field));
                }
            }
        }
        editor.commit();
    }
}
