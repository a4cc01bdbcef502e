/*
 * Maps WebView progress onto the activity's progress display. Progress is reported many times per
 * page, so onPreExecute can run repeatedly before the single call at 100.
 */
package com.zennoza.gold.b1007author.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The progress bar shows while the viewpoint page loads.
 */
class WebChromeCallback extends WebChromeClient {
    private final B1007ViewpointInfoA activity;

    WebChromeCallback(B1007ViewpointInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            activity.onPreExecute();
        } else {
            activity.onPostExecute();
        }
    }
}
