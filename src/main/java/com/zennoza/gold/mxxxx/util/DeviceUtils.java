package com.zennoza.gold.mxxxx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.zennoza.gold.b1005myslef.data.Setting;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m000.util.DeviceUtil;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * Device, account and settings values of the oldest screens. They live in the same
 * "tlogin_config" preferences as the later Setting and PreferenceUtil, which are used where the
 * value is the same.
 */
public class DeviceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }

    // ---------------- device and account

    /**
     * The push device token, the id the price alerts are registered under.
     */
    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceToken(context);
    }

    /**
     * A stable id of this device (Android id), "" when there is none.
     */
    public static String getClientId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPushToken(Context context) {
        return AccountUtils.getDeviceToken(context);
    }

    public static void savePushToken(Context context, String token) {
        AccountUtils.setDeviceToken(context, token == null ? "" : token);
    }

    /**
     * The logged-in user's id, "0" when nobody is logged in.
     */
    public static String getUserId(Context context) {
        return Setting.getUserId(context);
    }

    public static boolean isLoggedIn(Context context) {
        return Setting.islogin(context);
    }

    // ---------------- settings

    public static boolean isNightMode(Context context) {
        return PreferenceUtil.isDarkMode(context);
    }

    /**
     * Whether the quote colours follow the red-up/green-down (RGB) style.
     */
    public static boolean isRgbStyle(Context context) {
        return prefs(context).getBoolean("settings_rgb_style", false);
    }

    public static boolean isPushEnabled(Context context) {
        return PreferenceUtil.isNotifyEnabled(context);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        PreferenceUtil.setNotifyEnabled(context, enabled);
    }

    /**
     * Index (0 smallest to 4 largest) of the article text size radio button.
     */
    public static int getFontSize(Context context) {
        return PreferenceUtil.getWebViewTextSize(context);
    }

    public static int getCheckedIndex(Context context) {
        return PreferenceUtil.getWebViewTextSize(context);
    }

    /**
     * Whether the live news reminder checkbox is on.
     */
    public static boolean isLiveChecked(Context context) {
        return Setting.isFreshNewsFAOpen(context);
    }

    /**
     * Whether a live news screen is in the foreground (true from onResume to onPause), so pushed
     * news can be shown there instead of as a notification.
     */
    public static void setForeground(Context context, boolean foreground) {
        prefs(context).edit().putBoolean("live_news_foreground", foreground).commit();
    }

    public static void update(Context context, boolean foreground) {
        setForeground(context, foreground);
    }

    // ---------------- rating reminder

    public static boolean isRated(Context context) {
        return Setting.hasGivenStar(context);
    }

    public static void setRated(Context context, boolean rated) {
        Setting.setGiveStar(context, rated);
    }

    public static int getLaunchCount(Context context) {
        return Setting.getOpenTimes(context);
    }

    public static void setLaunchCount(Context context, int count) {
        Setting.setOpenTimes(context, count);
    }

    public static long getLastRateTipTime(Context context) {
        return Setting.getLastGiveStarDate(context);
    }

    public static void setLastRateTipTime(Context context, long time) {
        Setting.setGiveStarDate(context, time);
    }
}
