/*
 * Opens the app's own web view screen on a page, passing its address and title as the "web_url"
 * and "web_title" extras.
 */
package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.m000.ui.WebView_baseB;

/**
 * Opens a page in the app's own web view screen.
 */
public class WebViewBase {

    public void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebView_baseB.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        // A context that is not an activity, such as a service or the application, must start the
        // screen in a new task, or Android rejects the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
