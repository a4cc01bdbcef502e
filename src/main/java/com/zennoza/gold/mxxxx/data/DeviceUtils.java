package com.zennoza.gold.mxxxx.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.gold.b1005myslef.data.Setting;

import java.io.File;

/**
 * The account screens' avatar file and the live news (快讯) push settings, in the same
 * "tlogin_config" preferences as mxxxx.util.DeviceUtils, whose device and account values it
 * shares. Ringtone and night silence are the values of the later live news settings (Setting).
 */
public class DeviceUtils extends com.zennoza.gold.mxxxx.util.DeviceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }

    // ---------------- avatar

    /**
     * The local copy of the user's avatar.
     */
    public static String getAvatarPath(Context context) {
        return Setting.getUserImagePath(context);
    }

    public static String getAvatarSavePath(Context context) {
        return getAvatarPath(context);
    }

    /**
     * "1" when the local avatar exists, otherwise "0".
     */
    public static String getAvatarState(Context context) {
        return new File(getAvatarPath(context)).exists() ? "1" : "0";
    }

    public static String getImagePath(Context context) {
        return getAvatarPath(context);
    }

    public static String getImageFlag(Context context) {
        return getAvatarState(context);
    }

    public static String getUid(Context context) {
        return getUserId(context);
    }

    // ---------------- live news push settings

    public static boolean isSoundEnabled(Context context) {
        return Setting.isFreshNewsFASoundsOpen(context);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        Setting.setFreshNewsFASoundsOpen(context, enabled);
    }

    public static boolean isVoiceEnabled(Context context) {
        return prefs(context).getBoolean("live_voice", false);
    }

    public static void setVoiceEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("live_voice", enabled).commit();
    }

    public static boolean isShakeEnabled(Context context) {
        return prefs(context).getBoolean("live_shake", true);
    }

    public static void setShakeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("live_shake", enabled).commit();
    }

    /**
     * Whether live news arrive at all (the live news service runs).
     */
    public static boolean isMessageEnabled(Context context) {
        return prefs(context).getBoolean("live_message", true);
    }

    public static void setMessageEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("live_message", enabled).commit();
    }

    /**
     * Whether a notification shows the whole news text.
     */
    public static boolean isDetailEnabled(Context context) {
        return prefs(context).getBoolean("live_detail", true);
    }

    public static void setDetailEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("live_detail", enabled).commit();
    }

    /**
     * Silent at night (22:00 to 8:00).
     */
    public static boolean isSilentEnabled(Context context) {
        return Setting.getLive_Slientnight(context);
    }

    public static void setSilentEnabled(Context context, boolean enabled) {
        Setting.setLive_Slientnight(context, enabled);
    }

    /**
     * Minutes between two reminders: "10", "5", or "" for every news.
     */
    public static String getInterval(Context context) {
        return prefs(context).getString("live_interval", "");
    }

    public static void setInterval(Context context, String minutes) {
        prefs(context).edit().putString("live_interval", minutes).commit();
    }

    public static String getRingtoneTitle(Context context) {
        return Setting.getLive_NotifySoundsName(context);
    }

    public static void saveRingtoneTitle(Context context, String title) {
        Setting.setLive_NotifySoundsName(context, title);
    }

    public static void saveRingtoneUri(Context context, String uri) {
        Setting.setLive_NotifySounds(context, uri);
    }

    /**
     * The chosen notification sound, "" for the default one.
     */
    public static String getRingtonePath(Context context) {
        return Setting.getLive_NotifySounds(context);
    }
}
