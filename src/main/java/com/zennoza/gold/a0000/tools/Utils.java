package com.zennoza.gold.a0000.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.core.util.SignUtil;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Number and time formatting of the quote screens, parsing of pushed quotes, and the app's
 * start/stop marks. Times are unix seconds shown in the server's zone, GMT+8.
 */
public class Utils {

    private static final String PREFS_APP_STATE = "app_state";

    private final DecimalFormat format00 = new DecimalFormat("0.00");

    /**
     * A price or amount as text; 0 for null or text that is not a number.
     */
    public float getFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Two decimals, e.g. 1.5 -> "1.50".
     */
    public String formatFloat00(float value) {
        return format00.format(value);
    }

    /**
     * Unix seconds (GMT+8; text that is not a number comes back unchanged) as "yyyy-MM-dd HH:mm", the time of a K-line or time-line point.
     */
    public String formatTimeSec(String seconds) {
        return SignUtil.formatTime(seconds, "yyyy-MM-dd HH:mm");
    }

    public String formatTimeHms(String seconds) {
        return SignUtil.formatTime(seconds, "HH:mm:ss");
    }

    public String formatTimeYmdHms(String seconds) {
        return SignUtil.formatTime(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Parses one pushed quote, {"e":exchange,"d":code,"t":time,"c":last,"o":open,"h":high,
     * "l":low,"p":previous close}, into the given PriceData or a new one. Returns null when the
     * exchange is missing or the text is not JSON. Change and rate are computed from last and
     * previous close.
     */
    public PriceData getTimeNowUDPString(String push, PriceData data) {
        try {
            JSONObject obj = new JSONObject(push.trim());
            String exchange = obj.optString("e", "").trim();
            if ("".equals(exchange)) {
                return null;
            }
            PriceData entity = data != null ? data : new PriceData();
            entity.setPrice_excode(exchange);
            entity.setPrice_code(obj.optString("d", "0").trim());
            entity.setPrice_quotetime(obj.optString("t", "0").trim());
            entity.setPrice_last(obj.optString("c", "0").trim());
            entity.setPrice_open(obj.optString("o", "0").trim());
            entity.setPrice_high(obj.optString("h", "0").trim());
            entity.setPrice_low(obj.optString("l", "0").trim());
            entity.setPrice_lastclose(obj.optString("p", "0").trim());
            entity.setPrice_volume(obj.optString("v", "0").trim());
            float lastClose = getFloat(entity.getPrice_lastclose());
            float updown = getFloat(entity.getPrice_last()) - lastClose;
            entity.setPrice_updown("" + updown);
            entity.setPrice_updownrate("" + (lastClose != 0 ? updown / lastClose * 100 : 0));
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the named activity is the top activity of one of this app's running tasks.
     */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || className == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                ComponentName top = task.topActivity;
                if (top != null && className.equals(top.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the app as running and records the start time (ms).
     */
    public static void setAppStart(Context context) {
        context.getSharedPreferences(PREFS_APP_STATE, Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("running", true)
                .putLong("start_time", System.currentTimeMillis())
                .commit();
    }

    /**
     * Marks the app as left and records the stop time (ms).
     */
    public static void setAppStop(Context context) {
        context.getSharedPreferences(PREFS_APP_STATE, Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("running", false)
                .putLong("stop_time", System.currentTimeMillis())
                .commit();
    }
}
