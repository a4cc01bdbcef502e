package com.zennoza.gold.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, all kept in the "tlogin_config" preferences file (key names as in the
 * older b1005myslef Setting where that class had the same setting).
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // ---------------- night mode

    public static boolean isDarkMode(Context context) {
        return prefs(context).getBoolean("settings_dark_mode", false);
    }

    /**
     * Also marks the quote list and the price screens as changed, so each recolors on its next
     * resume and then clears its mark.
     */
    public static void setDarkMode(Context context, boolean darkMode) {
        prefs(context).edit().putBoolean("settings_dark_mode", darkMode)
                .putBoolean("dark_mode_change_list", true)
                .putBoolean("dark_mode_change_info", true).apply();
    }

    public static boolean isDarkModeChangeList(Context context) {
        return prefs(context).getBoolean("dark_mode_change_list", false);
    }

    public static void setDarkModeChangeList(Context context, boolean changed) {
        putBoolean(context, "dark_mode_change_list", changed);
    }

    public static boolean isDarkModeChangeInfo(Context context) {
        return prefs(context).getBoolean("dark_mode_change_info", false);
    }

    public static void setDarkModeChangeInfo(Context context, boolean changed) {
        putBoolean(context, "dark_mode_change_info", changed);
    }

    // ---------------- text sizes and pictures

    /**
     * Index 0 (smallest) to 4 (largest) of the article text size; 2 is normal.
     */
    public static int getWebViewTextSize(Context context) {
        return prefs(context).getInt("webviewtextsize", 2);
    }

    public static void setWebViewTextSize(Context context, int size) {
        putInt(context, "webviewtextsize", size);
    }

    /**
     * The app-wide font scale applied to resources; 1 is the system size.
     */
    public static float getThemeTextSize(Context context) {
        return prefs(context).getFloat("theme_text_size", 1.0f);
    }

    /**
     * True when news pictures load only over Wi-Fi.
     */
    public static boolean isOnlyWifiPic(Context context) {
        return prefs(context).getBoolean("only_wifi_pic", false);
    }

    public static void setOnlyWifiPic(Context context, boolean onlyWifi) {
        putBoolean(context, "only_wifi_pic", onlyWifi);
    }

    /**
     * Whether the 7x24 live news shows its pictures.
     */
    public static boolean isNewsPicEnabled(Context context) {
        return prefs(context).getBoolean("news_pic_enabled", true);
    }

    public static void setNewsPicEnabled(Context context, boolean enabled) {
        putBoolean(context, "news_pic_enabled", enabled);
    }

    // ---------------- notifications

    /**
     * The master switch of news notifications; on until the user or the settings screen turns it
     * off.
     */
    public static boolean isNotifyEnabled(Context context) {
        return prefs(context).getBoolean("notifyswitch", true);
    }

    public static void setNotifyEnabled(Context context, boolean enabled) {
        putBoolean(context, "notifyswitch", enabled);
    }

    /**
     * Whether the push tag of one notify category is on; every category starts on.
     */
    public static boolean isNotifyEnabledFor(Context context, String tag) {
        return prefs(context).getBoolean("notify_" + tag, true);
    }

    /**
     * Turning a category on also turns the master switch back on.
     */
    public static void setNotifyEnabledFor(Context context, String tag, boolean enabled) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean("notify_" + tag, enabled);
        if (enabled) {
            editor.putBoolean("notifyswitch", true);
        }
        editor.apply();
    }

    /**
     * Index into HQ_NET.warnSounds of the price alert sound.
     */
    public static int getAlertNotifySounds(Context context) {
        return prefs(context).getInt("alert_notifysounds", 0);
    }

    // ---------------- 7x24 live news

    /**
     * Whether 7x24 news is announced across the whole app, not only on its own screen.
     */
    public static boolean isLiveGlobal(Context context) {
        return prefs(context).getBoolean("live_global", false);
    }

    public static void setLiveGlobal(Context context, boolean global) {
        putBoolean(context, "live_global", global);
    }

    /**
     * Index of the live news notification sound: 0 none, 1 to 6 the sounds kx01 to kx06.
     */
    public static int getLiveNotifySounds(Context context) {
        return prefs(context).getInt("live_notifysounds", 1);
    }

    public static void setLiveNotifySounds(Context context, int index) {
        putInt(context, "live_notifysounds", index);
    }

    public static boolean isLiveNotifyVibrate(Context context) {
        return prefs(context).getBoolean("live_notifyvibrate", true);
    }

    /**
     * The speech voice of the news reader: "xiaoyan" (female, the default) or "xiaofeng" (male).
     */
    public static String getLiveReadVoice(Context context) {
        return prefs(context).getString("live_readvoice", "xiaoyan");
    }

    public static void setLiveReadVoice(Context context, String voice) {
        putString(context, "live_readvoice", voice);
    }

    // ---------------- quotes

    /**
     * Whether the quote list shows the detail columns (else the change columns).
     */
    public static boolean isHqLastRadioGroupDetail(Context context) {
        return prefs(context).getBoolean("hq_last_radiogroup_detail", false);
    }

    public static void setHqLastRadioGroupDetail(Context context, boolean detail) {
        putBoolean(context, "hq_last_radiogroup_detail", detail);
    }

    /**
     * The column option last picked in the quote list's popup.
     */
    public static int getHqLastRadioGroupOption(Context context) {
        return prefs(context).getInt("hq_last_radiogroup_option", 0);
    }

    public static void setHqLastRadioGroupOption(Context context, int option) {
        putInt(context, "hq_last_radiogroup_option", option);
    }

    /**
     * The codes of the user's bank quotes, each followed by a comma; "" for none.
     */
    public static String getMyPaijiaCode(Context context) {
        return prefs(context).getString("my_paijia_code", "");
    }

    public static void setMyPaijiaCode(Context context, String codes) {
        putString(context, "my_paijia_code", codes);
    }

    // ---------------- home screen widget

    /**
     * The ids of the placed widgets, each wrapped in commas: ",5,,7,".
     */
    public static String getAppWidgetIds(Context context) {
        return prefs(context).getString("app_widget_ids", "");
    }

    public static void setAppWidgetIds(Context context, String ids) {
        putString(context, "app_widget_ids", ids);
    }

    /**
     * The widget refresh period in seconds, or "refresh_non_auto".
     */
    public static String getAppWidgetRefresh(Context context) {
        return prefs(context).getString("app_widget_refresh", "refresh_non_auto");
    }

    public static void setAppWidgetRefresh(Context context, String refresh) {
        putString(context, "app_widget_refresh", refresh);
    }

    /**
     * The last quote text fetched for the widget.
     */
    public static String getSpAppWidgetStr(Context context) {
        return prefs(context).getString("sp_app_widget_str", "");
    }

    public static void setSpAppWidgetStr(Context context, String data) {
        putString(context, "sp_app_widget_str", data);
    }

    /**
     * Set when the app is opened from the widget, so MainA redraws its current tab once.
     */
    public static boolean isSpAppWidgetClick(Context context) {
        return prefs(context).getBoolean("sp_app_widget_click", false);
    }

    public static void setSpAppWidgetClick(Context context, boolean clicked) {
        putBoolean(context, "sp_app_widget_click", clicked);
    }
}
