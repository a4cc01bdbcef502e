package com.zennoza.gold.a0000.util;

import android.content.Context;

import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 * Request time values and signatures of the oldest screens (see core SignUtil): the time sent
 * with a request is the server's unix time in seconds (device time plus the saved offset), and a
 * request key is sign(the sent values, in order, ending with the time). The callers use several
 * names for the same two values.
 */
public class ApiUtil {

    // ---------------- the time value

    public static String getTime(Context context) {
        return TimeUtils.getUnixTime(context);
    }

    public static String currentTime(Context context) {
        return getTime(context);
    }

    public static String getSystemTime(Context context) {
        return getTime(context);
    }

    public static String getTimestamp(Context context) {
        return getTime(context);
    }

    public static String getNonce(Context context) {
        return getTime(context);
    }

    public static String getSign(Context context) {
        return getTime(context);
    }

    /**
     * The time as it goes into a quote key (unchanged unix seconds).
     */
    public static String formatTime(String time) {
        return TimeUtils.unix2str(time);
    }

    public static String convertTime(String time) {
        return formatTime(time);
    }

    public static String formatKeyTime(String time) {
        return formatTime(time);
    }

    public static String getTimeKey(String time) {
        return formatTime(time);
    }

    /**
     * Unix seconds with the pattern in GMT+8; other text comes back unchanged.
     */
    public static String formatUnixTime(String seconds, String pattern) {
        return TimeUtils.time2Date(seconds, pattern);
    }

    // ---------------- signatures

    public static String sign(String text) {
        return SignUtil.sign(text);
    }

    public static String hash(String text) {
        return sign(text);
    }

    public static String buildSign(String text) {
        return sign(text);
    }

    public static String makeListKey(String time) {
        return sign(time);
    }

    public static String makeDetailKey(String time, String id) {
        return sign(id + time);
    }

    /**
     * Plain MD5 (lower-case hex), for keys that carry their own secret.
     */
    public static String md5(String text) {
        return MD5tools.md5(text);
    }

    // ---------------- the user

    public static String getUserId(Context context) {
        return DeviceUtils.getUserId(context);
    }

    /**
     * The logged-in user's token.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getString("token", "");
    }

    /**
     * The request token of a user id.
     */
    public static String getToken(String userId) {
        return sign(userId);
    }
}
