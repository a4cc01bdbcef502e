package com.zennoza.gold.a0000.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.market.data.PriceData;

import org.json.JSONObject;

import java.util.List;

/**
 * Quote helpers of the oldest price screens: number parsing, chart time labels (unix seconds in
 * GMT+8), parsing of a pushed quote, and a check for a running screen.
 */
public class PriceCallback {

    /**
     * 0 for null or text that is not a number.
     */
    public float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public float parsePrice(String value) {
        return toFloat(value);
    }

    /**
     * Time-line label "HH:mm".
     */
    public String formatTime(String seconds) {
        return SignUtil.formatTime(seconds, "HH:mm");
    }

    /**
     * K-line label "yyyy-MM-dd".
     */
    public String formatDate(String seconds) {
        return SignUtil.formatTime(seconds, "yyyy-MM-dd");
    }

    /**
     * One pushed quote {"e":exchange,"d":code,"t":time,"c":price,"o","h","l","p":previous close}
     * into the given PriceData or a new one; null when the exchange is missing or the text is not
     * JSON. Change and change rate are computed against the previous close.
     */
    public PriceData parse(String push, PriceData data) {
        try {
            JSONObject obj = new JSONObject(push.trim());
            String exchange = obj.optString("e", "").trim();
            if ("".equals(exchange)) {
                return null;
            }
            PriceData entity = data != null ? data : new PriceData();
            entity.setExchange(exchange);
            entity.setCode(obj.optString("d", "0").trim());
            entity.setTime(obj.optString("t", "0").trim());
            entity.setPrice(obj.optString("c", "0").trim());
            entity.setLast(obj.optString("c", "0").trim());
            entity.setOpen(obj.optString("o", "0").trim());
            entity.setHigh(obj.optString("h", "0").trim());
            entity.setLow(obj.optString("l", "0").trim());
            entity.setLastClose(obj.optString("p", "0").trim());
            float lastClose = toFloat(entity.getLastClose());
            float change = toFloat(entity.getPrice()) - lastClose;
            entity.setChange("" + change);
            entity.setChangeRate("" + (lastClose != 0 ? change / lastClose * 100 : 0));
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when a running task of this app has the named screen (simple class name, e.g.
     * "MainA") at its bottom or top.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (matches(task.baseActivity, name) || matches(task.topActivity, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String name) {
        return component != null
                && (component.getClassName().equals(name) || component.getClassName().endsWith("." + name));
    }
}
