package com.zennoza.gold.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Request signing and the server clock.
 * <p>
 * Every signed request sends a "time" value and a "key": time is the server's unix time in
 * seconds (the device clock corrected by the offset saved from the last server timestamp), and
 * key = sign(the sent values joined in the order they are sent, ending with time). sign is the
 * lower-case MD5 of SIGN_KEY + text + SIGN_SALT. The callers name the time value and the sign in
 * many ways (getDeviceId, getNonce, makeSign, ...); those names are kept below and all lead to
 * the same two values.
 * <p>
 * Server times are shown in the server's zone, GMT+8.
 */
public class SignUtil {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    // the offset store of the earlier versions (B1002Const.SP_UNIX_TIME_DIF)
    private static final String PREFS = "htsetting";
    private static final String KEY_TIME_DIF = "unixtimedif";
    private static final String ZONE = "GMT+8";
    private static final String TRADE_CONFIG_URL = "https://data.example/appapi/17/simulatedtrade/config.php";

    // ---------------------------------------------------------------- signature

    public static String sign(String text) {
        return CryptoUtils.encrypt(SIGN_KEY + text + SIGN_SALT).toLowerCase();
    }

    public static String makeSign(String text) { return sign(text); }

    public static String makeKey(String text) { return sign(text); }

    public static String hash(String text) { return sign(text); }

    public static String encode(String text) { return sign(text); }

    public static String encryptSign(String text) { return sign(text); }

    public static String createSignature(String text) { return sign(text); }

    public static String getSign(String text) { return sign(text); }

    // ---------------------------------------------------------------- server clock

    /**
     * Server time now, in unix seconds. Before any server timestamp was saved it is the device
     * time.
     */
    public static int getCurrentTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        return (int) (System.currentTimeMillis() / 1000L + sp.getInt(KEY_TIME_DIF, 0));
    }

    public static int getCurrentSeconds(Context context) { return getCurrentTime(context); }

    public static int currentSeconds(Context context) { return getCurrentTime(context); }

    public static int currentTimeSeconds(Context context) { return getCurrentTime(context); }

    public static int getTimeValue(Context context) { return getCurrentTime(context); }

    /**
     * Stores the difference between a server timestamp (unix seconds) and the device clock. A null
     * or non-numeric value keeps the offset saved before.
     */
    public static void saveServerTime(Context context, String serverSeconds) {
        try {
            int dif = (int) (Long.parseLong(serverSeconds.trim()) - System.currentTimeMillis() / 1000L);
            context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit().putInt(KEY_TIME_DIF, dif).apply();
        } catch (Exception e) {
            // keep the last offset
        }
    }

    public static void saveTimestamp(Context context, String serverSeconds) { saveServerTime(context, serverSeconds); }

    /**
     * The "time" value of a signed request: server time in unix seconds, as text.
     */
    public static String getTimestamp(Context context) {
        return String.valueOf(getCurrentTime(context));
    }

    public static String getTimeStamp(Context context) { return getTimestamp(context); }

    public static String getTime(Context context) { return getTimestamp(context); }

    public static String getSignTime(Context context) { return getTimestamp(context); }

    public static String getDateString(Context context) { return getTimestamp(context); }

    public static String getDeviceId(Context context) { return getTimestamp(context); }

    public static String getUdid(Context context) { return getTimestamp(context); }

    public static String getClientId(Context context) { return getTimestamp(context); }

    public static String getChannelId(Context context) { return getTimestamp(context); }

    public static String getNonce(Context context) { return getTimestamp(context); }

    public static String generateNonce(Context context) { return getTimestamp(context); }

    public static String getSalt(Context context) { return getTimestamp(context); }

    public static String getAppSign(Context context) { return getTimestamp(context); }

    public static String getSign(Context context) { return getTimestamp(context); }

    public static String getRequestToken(Context context) { return getTimestamp(context); }

    public static String getMarketCenter(Context context) { return getTimestamp(context); }

    /**
     * Start of the server's current day (GMT+8), in milliseconds: the base against which publish
     * times are shown as time of day or as date.
     */
    public static long getToday(Context context) {
        return parseTime(formatTime(getTimestamp(context), "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    public static long getTodayMillis(Context context) { return getToday(context); }

    public static long getCurrentDate(Context context) { return getToday(context); }

    /**
     * Signed URL of the trading configuration (read by TradeConfigLoader).
     */
    public static String getConfigParams(Context context) {
        String time = getTimestamp(context);
        return TRADE_CONFIG_URL + "?s=YOUR_APP_KEY&time=" + time + "&key=" + sign(time);
    }

    /**
     * The app's storage folder: the external files folder, or the internal one when there is no
     * external storage.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    // ---------------------------------------------------------------- formatting of server times

    /**
     * Formats unix seconds with the pattern in GMT+8. Text that is not a number is returned as it
     * is (it is often already formatted).
     */
    public static String formatTime(String seconds, String pattern) {
        try {
            return format(Long.parseLong(seconds.trim()) * 1000L, pattern);
        } catch (Exception e) {
            return seconds;
        }
    }

    public static String formatDate(String seconds, String pattern) { return formatTime(seconds, pattern); }

    public static String formatTimestamp(String seconds, String pattern) { return formatTime(seconds, pattern); }

    public static String formatWithPattern(String pattern, String seconds) { return formatTime(seconds, pattern); }

    /**
     * The list time, "MM/dd HH:mm:ss"; callers cut the first six characters to keep the time of day.
     */
    public static String formatTime(String seconds) {
        return formatTime(seconds, "MM/dd HH:mm:ss");
    }

    public static String formatDate(String seconds) { return formatTime(seconds, "yyyy-MM-dd HH:mm"); }

    public static String formatDateTime(String seconds) { return formatTime(seconds, "yyyy-MM-dd HH:mm"); }

    public static String formatNoteTime(String seconds) { return formatTime(seconds, "MM-dd HH:mm"); }

    public static String formatShortDate(String seconds) { return formatTime(seconds, "yyyy-MM-dd"); }

    /**
     * A publish time (unix seconds) as "HH:mm" when it falls on or after dayStart (milliseconds,
     * see getToday), otherwise as "MM-dd HH:mm". A dayStart of -1 (not known yet) always gives the
     * date.
     */
    public static String formatPublishTime(long dayStart, String seconds) {
        try {
            long millis = Long.parseLong(seconds.trim()) * 1000L;
            return format(millis, dayStart > 0 && millis >= dayStart ? "HH:mm" : "MM-dd HH:mm");
        } catch (Exception e) {
            return seconds;
        }
    }

    /**
     * As formatPublishTime(long, String), against the start of the device's current day.
     */
    public static String formatPublishTime(String seconds) {
        return formatPublishTime(parseTime(format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd"), seconds);
    }

    /**
     * Parses a GMT+8 date text with the pattern into milliseconds, or -1 when it does not match.
     */
    public static long parseTime(String text, String pattern) {
        try {
            return formatter(pattern).parse(text.trim()).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    public static long parseDate(String text, String pattern) { return parseTime(text, pattern); }

    /**
     * A calendar time "yyyy-MM-dd HH:mm:ss" (GMT+8) in unix seconds, or 0 when it does not parse.
     */
    public static int parseTimeSeconds(String text) {
        long millis = parseTime(text, "yyyy-MM-dd HH:mm:ss");
        return millis < 0 ? 0 : (int) (millis / 1000L);
    }

    public static int parseTimeValue(String text) { return parseTimeSeconds(text); }

    // ---------------------------------------------------------------- calendar strip

    /**
     * The request date "yyyy-MM-dd"; month counts from 0 as in Calendar.
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * "yyyy-MM-dd" as shown on the date button, e.g. "2017年05月12日 周五".
     */
    public static String formatDisplayDate(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.setTime(in.parse(date));
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(cal.getTime()) + " "
                    + weekdayName(cal.get(Calendar.DAY_OF_WEEK));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday) as "周日" ... "周六".
     */
    public static String weekdayName(int dayOfWeek) {
        return "周" + "日一二三四五六".charAt((dayOfWeek + 6) % 7);
    }

    /**
     * Calendar.MONTH (0 = January) as "1月" ... "12月".
     */
    public static String monthName(int month) {
        return (month + 1) + "月";
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(ZONE));
        return f;
    }

    private static String format(long millis, String pattern) {
        return formatter(pattern).format(new Date(millis));
    }
}
