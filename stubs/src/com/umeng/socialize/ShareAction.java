// Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-era API; no registry serves it): builds a share; no platform client is installed, so share() reports an error to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** Reports onError on the main thread: no client of the platform is installed. */
    public void share() {
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        final String what = "share of \"" + (title != null ? title : text) + "\" " + (targetUrl != null ? targetUrl : "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(media, new IllegalStateException(media + " client not installed; " + what));
            }
        });
    }
}
