/*
 * Passes a download link to whatever app handles an ACTION_VIEW intent instead of downloading it
 * inside the WebView. The agent, disposition, MIME type and length are not used.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * A download link in a viewpoint is handed to the browser.
 */
class WebDownloadListener implements DownloadListener {
    private final B1007ViewpointInfoA activity;

    WebDownloadListener(B1007ViewpointInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // startActivity throws when no app handles the URI. The catch turns that, or any other
        // exception here, into a short toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show();
        }
    }
}
