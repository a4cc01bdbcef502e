package com.zennoza.gold.advert.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zennoza.gold.m000.callback.VoidCallback;

import java.io.File;

/**
 * Starts downloading the image of a stored advert into files/image/<key>v<version>.png unless that
 * version is already there, so the launch screen can show it offline; the same for its second
 * variant key+"_1", which AdvertVariant.chooseVariant picks on every other launch. Nothing happens
 * for an advert that is not stored. The callback runs once the key's new image is saved.
 */
public class AdvertImagePrefetcher {

    public AdvertImagePrefetcher(Context context, String key, VoidCallback callback) {
        if (!AdvertViewBinder.isAdStored(context, key)) {
            return;
        }
        if (!key.endsWith("_1")) {
            new AdvertImagePrefetcher(context, key + "_1", null);
        }
        SharedPreferences prefs = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        String imageUrl = prefs.getString("image_url" + key, "");
        String fileName = key + "v" + prefs.getString("v" + key, "") + ".png";
        if (!"".equals(imageUrl) && !new File(context.getFilesDir(), "image/" + fileName).exists()) {
            new ImageDownloadTask(context, imageUrl, fileName, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
