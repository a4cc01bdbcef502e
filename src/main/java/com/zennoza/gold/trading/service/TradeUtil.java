/*
 * Static helpers for the trading code: lenient JSON and number parsing, settings kept in the
 * "ttrade_config" and "tUserConfig" preferences, and control of the login heartbeat service.
 * logout stops the heartbeat, wipes the per-order expand flags and the trade cache, and then
 * starts the logout service. encodeBase64Reversed builds a token string from Base64 output by
 * swapping letter case and then reversing it.
 */
package com.zennoza.gold.trading.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.trading.tservice.TLoginHeartBeatS;
import com.zennoza.gold.trading.tservice.TLogoutIS;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeUtil {
    public static String getJsonString(JSONObject itemJsonObj, String key) {
        String valueStr;
        try {
            // A missing key, or any other JSONException, returns "" instead of throwing.
            valueStr = itemJsonObj.getString(key);
        } catch (JSONException e) {
            valueStr = "";
        }
        return valueStr;
    }

    public static void setLastPriceWhSelected(Context context, String line) {
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).edit().putString("tPriceLastwhSelected", line).apply();
    }

    public static String getLastPriceWhSelected(Context context) {
        // When nothing has been saved, the default is a comma-separated list of market|symbol
        // pairs.
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getString("tPriceLastwhSelected", "WH|EURUSD,WH|AUDUSD,WH|GBPUSD,WH|USDCAD,WH|USDCHF,WH|USDJPY,WGJS|XAU,WGJS|XAG,NYMEX|CONC");
    }

    public static void setLastPriceWhSelectedUdp(Context context, String s) {
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).edit().putString("tPriceLastwhSelectedUdp", s).apply();
    }

    public static String getLastPriceWhSelectedUdp(Context context) {
        // When nothing has been saved, the default is a pipe-separated list of symbols.
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getString("tPriceLastwhSelectedUdp", "EURUSD|AUDUSD|GBPUSD|USDCAD|USDCHF|USDJPY|XAU|XAG|CONC");
    }

    public static void setShowMore(Context context, String orderId, boolean showMore) {
        // Each order gets its own boolean, keyed "isShowMore" plus the order id; clearUserConfig
        // removes all of these flags at once.
        context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).edit().putBoolean("isShowMore" + orderId, showMore).apply();
    }

    public static boolean isShowMore(Context context, String orderId) {
        // Orders with no saved flag default to collapsed.
        return context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).getBoolean("isShowMore" + orderId, false);
    }

    public static void clearUserConfig(Context context) {
        context.getSharedPreferences("tUserConfig", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setResponseTypeOne(Context context) {
        setResponseType(context, 1);
    }

    public static void setResponseTypeTwo(Context context) {
        setResponseType(context, 2);
    }

    public static void setResponseTypeThree(Context context) {
        setResponseType(context, 3);
    }

    public static void setResponseTypeZero(Context context) {
        setResponseType(context, 0);
    }

    public static synchronized void setResponseType(Context context, int format) { // 注意要同步
        context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).edit().putInt("tResponseType", format).apply();
    }

    public static int getResponseType(Context context) {
        // Returns 1 when no type has been stored.
        return context.getSharedPreferences("ttrade_config", Context.MODE_PRIVATE).getInt("tResponseType", 1);
    }

    public static void restartLoginHeartBeat(Context context) {
        restartLoginHeartBeatService(context);
    }

    public static void stopLoginHeartBeat(Context context) {
        stopLoginHeartBeatService(context);
    }

    public static void restartLoginHeartBeatService(Context context) {
        Intent intent = new Intent(context, TLoginHeartBeatS.class);
        // Stopping first ends a running heartbeat service before the new start, instead of only
        // sending it another start command.
        context.stopService(intent);
        context.startService(intent);
    }

    public static void stopLoginHeartBeatService(Context context) {
        Intent intent = new Intent(context, TLoginHeartBeatS.class);
        context.stopService(intent);
    }

    /**
     * The heartbeat is stopped before the per-user data are cleared. The logout service sends the
     * current token and then wipes it, not the stored account. It is started from the application
     * context so it does not depend on the caller staying alive.
     */
    public static void logout(Context context) {
        MyApplication.appIsBackround = true;
        stopLoginHeartBeat(context);
        clearUserConfig(context);
        // Reads the static field directly, so nothing is cleared when no cache instance exists.
        if (TradeDataCache.instance != null) {
            TradeDataCache.instance.clear();
        }

        Intent logoutIntent = new Intent(context, TLogoutIS.class);
        context.getApplicationContext().startService(logoutIntent);
    }

    public static double parseDoubleOrZero(String s) {
        // Null, empty or unparseable strings give 0.0; for example, "abc" gives 0.0 and "1e3"
        // gives 1000.0. Double.parseDouble also accepts "NaN" and "Infinity", and those pass
        // through unchanged.
        double ret = 0.d;
        if (!TextUtils.isEmpty(s)) {
            try {
                ret = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return ret;
    }

    public static String encodeBase64Reversed(String token) {
        // getBytes() uses the platform default charset, and Base64.DEFAULT wraps lines and ends
        // with a newline. For example, "ab" becomes "YWI=\n", then "ywi=\n" after the case swap,
        // then "\n=iwy" after reversal.
        String base64Token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
        base64Token = swapCase(base64Token);
        StringBuffer sb = new StringBuffer(base64Token);
        return sb.reverse().toString();
    }

    public static String swapCase(String replaceStr) {
        String strUpper = replaceStr.toUpperCase();
        String strLower = replaceStr.toLowerCase();
        StringBuffer sb = new StringBuffer(replaceStr.length());
        // Each character is compared with its uppercase form at the same index: if they match it
        // takes the lowercase form, otherwise the uppercase one. So "aB1" becomes "Ab1", and
        // characters without case come out unchanged.
        for (int idx = 0; idx < replaceStr.length(); idx++) {
            char original = replaceStr.charAt(idx);
            char srcUpper = strUpper.charAt(idx);
            if (original == srcUpper) {
                sb.append(strLower.charAt(idx));
            } else {
                sb.append(strUpper.charAt(idx));
            }
        }
        return sb.toString();
    }
}
