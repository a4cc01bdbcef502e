package com.zennoza.gold.a1001.request;

import android.content.Context;

import com.zennoza.gold.advert.helper.AdvertImagePrefetcher;
import com.zennoza.gold.advert.helper.AdvertRefresher;
import com.zennoza.gold.advert.helper.AdvertVariant;
import com.zennoza.gold.m000.callback.VoidCallback;

/**
 * The splash screen's startup request: refreshes the stored adverts and then prefetches this
 * screen's launch advert image (the same work as the current splash, m100.ui.LogoA).
 */
public class StartupRequest {

    public void send(final Context context) {
        final Context appContext = context.getApplicationContext();
        new AdvertRefresher(appContext, new VoidCallback() {
            public void onDone() {
                new AdvertImagePrefetcher(appContext, AdvertVariant.getLaunchAdKey(appContext), null);
            }
        });
    }
}
