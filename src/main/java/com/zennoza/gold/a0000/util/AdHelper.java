package com.zennoza.gold.a0000.util;

import android.content.Context;

import com.zennoza.gold.a0000.tools.WebViewBase;

/**
 * Opens an advert's page in the app's web view.
 */
public class AdHelper {

    public void openAd(Context context, String url, String title) {
        new WebViewBase().open(context, url, title);
    }

    public void show(Context context, String url, String title) {
        openAd(context, url, title);
    }
}
