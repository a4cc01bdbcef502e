/*
 * Reads and writes app settings and cached login data in the tlogin_config shared-preferences
 * file, reopening it on each call with MODE_MULTI_PROCESS, which asks Android to reload it if
 * another process changed it. Each getter and setter pair shares one key, the getter supplying the
 * default when nothing is stored, and setters write with commit, synchronously on the calling
 * thread. Star, open-count and intro keys begin with the code from getVersion, so they fall back
 * to their defaults once the version name changes. The avatar-path helpers build file names from
 * getUserId, so they follow whichever user id is stored at call time.
 */
package com.zennoza.gold.b1005myslef.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennoza.gold.a0000.tools.ScreenShot;

public class Setting {

    public static boolean isDarkMode(Context context) {
        return true;
    }

    public static void setDarkMode(Context context, boolean isdarkmode) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putBoolean("settings_dark_mode", isdarkmode).commit();
    }

    /**
     * Notifications read as off until setNotifyswitch stores a value.
     */
    public static boolean getNotifyswitch(Context context) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getBoolean("notifyswitch", false);
    }

    public static void setNotifyswitch(Context context, boolean isopen) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putBoolean("notifyswitch", isopen).commit();
    }

    //获取首页新闻时间
    public static String getHome2015News(Context context) {
        // An empty string means no time has been stored yet; the time is kept as text exactly as
        // given to setHome2015News.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("home2015news", "");
    }

    public static void setHome2015News(Context context, String time) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("home2015news", time).commit();
    }

    //获取首页公告时间
    public static String getHome2015Notice(Context context) {
        // Same pattern as the news time but under its own key, so the two times are tracked
        // separately.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("home2015notice", "");
    }

    public static void setHome2015Notice(Context context, String time) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("home2015notice", time).commit();
    }

    //获取webview的字体大小
    public static int getWebviewTextSize(Context context) {
        // Defaults to 2; the stored int comes back unchanged, with no range check here or in
        // setWebviewTextSize.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getInt("webviewtextsize", 2);
    }

    public static void setWebviewTextSize(Context context, int size) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putInt("webviewtextsize", size).commit();
    }

    //选中的线路
    public static String getSelectedUDP(Context context) {
        // An empty string means no line has been chosen; setSelectedUDP stores whatever text it is
        // given without checking it as an address.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("hq_selected_udp", "");
    }

    public static void setSelectedUDP(Context context, String newip) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("hq_selected_udp", newip).commit();
    }

    //    ----------------    用户信息表
    //userid
    public static String getUserId(Context context) {
        // The id stays a String, so the <= 0 test means parsing it first.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("user_id", "0"); // 用户ID <= 0，未登录！
    }

    //userToken
    public static String getUserToken(Context context) {
        // Empty when no token is stored.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("token", "");
    }

    //AvatarUrl
    public static String getAvatarUrl(Context context) {
        // Unset reads as "0", the one value setAvatarUrl refuses to store, so "0" here means
        // nothing was saved through setAvatarUrl.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("avatar", "0");
    }

    //判断是否登录,账号密码是否存在，存在就是差在登录，不存在就是没登录
    public static boolean islogin(Context context) {
        // Login is judged only from the stored username and password; the token and user id are
        // not consulted, so with user "a" and an empty password the result is false.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        String user = sServerPres.getString("username", "");
        String pass = sServerPres.getString("password", "");

        if ("".equals(user) || "".equals(pass)) {
            return false;

        } else {
            return true;

        }
    }

    //登录用户头像本地位置
    public static String getUserImagePath(Context context) {
        // The fallback uses the current id: id 5 gives <sdcard>/5_userImage.png, and an unset id
        // gives <sdcard>/0_userImage.png.
        String sdCard = ScreenShot.getSDCardPath(context);

        String defaultPath = sdCard + "/" + getUserId(context) + "_userImage.png";
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // A path saved by setUserImagePath takes precedence over that fallback.
        return sServerPres.getString("user_native_avatar", defaultPath);
    }

    /**
     * Builds the name by deleting every slash and every ".png" from the URL, then adding one
     * ".png": user 5 with "img/a.png" gives <sdcard>/5_userImage_imga.png. Only the path string is
     * saved, no file is written, and a null URL throws NullPointerException.
     */
    public static void setUserImagePath(Context context, String mUserImgUrl) {
        String sdCard = ScreenShot.getSDCardPath(context);
        String nickName = sdCard + "/" + getUserId(context)
                + "_userImage_"
                + mUserImgUrl
                .replace("/", "")
                .replace(".png", "")
                + ".png";
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("user_native_avatar", nickName).commit();
    }

    //---------------- 时间设置页
    public static boolean getLive_Slientnight(Context context) {
        // Defaults to true, unlike notifyswitch, so this switch reads as on until it is turned
        // off.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getBoolean("live_slientnight", true);
    }

    public static void setLive_Slientnight(Context context, boolean onoff) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putBoolean("live_slientnight", onoff).commit();
    }

    public static String getLive_NotifySounds(Context context) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // The sound and its display name live under separate keys with separate setters, so both
        // must be written for them to match.
        return sServerPres.getString("live_notifysounds", "");
    }

    public static void setLive_NotifySounds(Context context, String onoff) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("live_notifysounds", onoff).commit();
    }

    public static String getLive_NotifySoundsName(Context context) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getString("live_notifysoundsname", "");
    }

    public static void setLive_NotifySoundsName(Context context, String name) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putString("live_notifysoundsname", name).commit();
    }

    //---------------- 快讯要闻提醒
    public static boolean isFreshNewsFAOpen(Context context) {
        // The alert reads as off until it is enabled.
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sServerPres.getBoolean("freshnewsfaopen", false);
    }

    public static void setFreshNewsFA(Context context, boolean notifyswitch) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putBoolean("freshnewsfaopen", notifyswitch).commit();
    }

    public static boolean isFreshNewsFASoundsOpen(Context context) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Its sound defaults to on, so turning the alert on gives sound unless this flag was
        // cleared.
        return sServerPres.getBoolean("FreshNewsFASoundsOpen", true);
    }

    public static void setFreshNewsFASoundsOpen(Context context, boolean notifyswitch) {
        SharedPreferences sServerPres = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sServerPres.edit().putBoolean("FreshNewsFASoundsOpen", notifyswitch).commit();
    }


    /**
     * Strips the dots from versionName, e.g. "3.0.3" becomes "303"; any exception, including a
     * null versionName or an unknown package, yields "303" from the fixed fallback.
     */
    public static String getVersion(Context context) {
        String version;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = info.versionName.replace(".", "");

        } catch (Exception e) {
            // The fallback also drops "V", while the normal path removes only dots, so a letter in
            // a real version name stays in the code.
            version = "V3.0.3".replace(".", "").replace("V", "");
        }
        return version;
    }

    public static boolean hasGivenStar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // The key is the version code plus app_give_star, e.g. "303app_give_star", so a rating
        // stored under one version reads false once the version name changes.
        return sp.getBoolean(getVersion(context) + "app_give_star", false);
    }

    public static void setGiveStar(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean(getVersion(context) + "app_give_star", status).commit();
    }

    public static long getLastGiveStarDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Defaults to 1, not 0, when unset; no unit is applied here.
        return sp.getLong(getVersion(context) + "app_givestar_date", 1);
    }

    public static void setGiveStarDate(Context context, long giveStartDate) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putLong(getVersion(context) + "app_givestar_date", giveStartDate).commit();
    }


    public static int getOpenTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Defaults to 1; setOpenTimes simply overwrites, so counting opens takes a get, an add and
        // a set by the caller, e.g. 1 then 2.
        return sp.getInt(getVersion(context) + "app_open_times", 1);
    }

    public static void setOpenTimes(Context context, int openTimes) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(getVersion(context) + "app_open_times", openTimes).commit();
    }


    //AppWidget相关
    public static String getAppWidgetData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Raw text, empty when unset; its format is left to the code that reads it.
        return sp.getString("sp_app_widget_str", "");
    }

    public static void setAppWidgetData(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("sp_app_widget_str", data).commit();
    }

    public static String getAppWidgetRefresh(Context context) {
        // Same text as B1005Const.REFRESH_NONAUTO but written as a literal, so changing one does
        // not change the other.
        String appWidgetRefresh = "refresh_non_auto";
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sp.getString("app_widget_refresh", appWidgetRefresh);
    }

    public static void setAppWidgetRefresh(Context context, String AppWidgetRefresh) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Stores any text without checking it against the refresh constants.
        sp.edit().putString("app_widget_refresh", AppWidgetRefresh).commit();
    }



    public static String getDeviceToken(Context context){
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // Empty until a device token is stored.
        return sp.getString("sp_xg_device_token", "");
    }
    public static void setDeviceToken(Context context,String deviceToken){
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("sp_xg_device_token", deviceToken).commit();
    }

    public static void setAvatarUrl(Context context,String avatar){
        // A value of "0", the unset default of getAvatarUrl, is skipped, so it never overwrites a
        // saved avatar; a null avatar throws here before anything is written.
        if (!avatar.equals("0")) {
            SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
            sp.edit().putString("avatar", avatar).commit();
            //获取头像内容 截取最后字符串
            if (avatar != null && avatar.startsWith("http://") && avatar.lastIndexOf("/1") >= 0) {
                String rex = avatar.substring(avatar.lastIndexOf("/1"));
            }
        }
    }

    public static void setShowIntro(Context context, String introTag, boolean isShown) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        // The key is the version code, an underscore and the tag, e.g. "303_home" for tag "home",
        // so isShownIntro reads false for every tag after the version name changes.
        sp.edit().putBoolean(getVersion(context) + "_" + introTag, isShown).commit();
    }

    public static boolean isShownIntro(Context context, String introTag) {
        SharedPreferences sp = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(getVersion(context) + "_" + introTag, false);
    }
}
