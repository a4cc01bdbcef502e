package com.zennoza.gold.b1007author.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.gold.a0000.tools.ActivityJump;

/**
 * Links in a viewpoint open in the browser; the progress bar ends with the page.
 */
class WebViewCallback extends WebViewClient {
    private final B1007ViewpointInfoA activity;

    WebViewCallback(B1007ViewpointInfoA activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ActivityJump.toBrowserView(activity, url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPostExecute();
    }
}
