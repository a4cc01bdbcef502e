package com.zennoza.gold.a1002.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One main-thread Handler for posting share calls that must run on the UI thread.
 */
public class HandlerHolder {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
