package com.zennoza.gold.core.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.gold.m000.ui.WebView_baseB;

/**
 * Opens an advert or information link in the app's web page (WebView_baseB) under its title.
 * Navigator records the analytics event, if any, before calling here.
 */
public class EventLogger {

    public static void show(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebView_baseB.class);
        intent.putExtra("web_title", title);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void log(Context context, String title, String url) {
        show(context, title, url);
    }
}
