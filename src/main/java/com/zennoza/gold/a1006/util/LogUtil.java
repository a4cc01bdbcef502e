package com.zennoza.gold.a1006.util;

import android.util.Log;

/**
 * Debug log of the oldest price screens (tag "a1006"); null messages are logged as "null".
 */
public class LogUtil {
    private static final String TAG = "a1006";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
