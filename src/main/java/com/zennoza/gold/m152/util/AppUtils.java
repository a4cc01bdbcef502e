package com.zennoza.gold.m152.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class AppUtils {

    /**
     * False when the user has blocked this app's notifications in the system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
