// Stand-in for the QQ open SDK (com.tencent.tauth; not on Maven Central or any served registry): QQ share entry point; QQ is never installed here, so shares end in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "Qzone");
    }

    private void notInstalled(final IUiListener listener, final String target) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-6, "QQ not installed", "share to " + target + " (app " + appId + ")"));
            }
        });
    }
}
