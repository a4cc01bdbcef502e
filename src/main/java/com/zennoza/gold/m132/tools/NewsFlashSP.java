/*
 * Small SharedPreferences helpers. One keeps a comma-separated setting in the multi-process
 * "news_flash_config" file; the other keeps a growing comma-joined list of read news ids in
 * "prefs_read_news".
 */
package com.zennoza.gold.m132.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

public class NewsFlashSP {

    public static final String NEWS_FLASH_FLAG_SP = "news_flash_config";

    public static final String NON_FARM_PERIOD = "non_farm_period";

    /**
     * 算非农私有参数
     */
    public static void setNonFarmPeriod(Context context, String value) {
        context.getSharedPreferences(NEWS_FLASH_FLAG_SP,
                Context.MODE_MULTI_PROCESS).edit().putString(NON_FARM_PERIOD, value).commit();
    }

    public static String[] getNonFarmPeriod(Context context) {
        // With nothing stored, "".split(",") yields one empty string, so callers get [""] and not
        // an empty array; a stored "a,b" gives ["a","b"].
        return context.getSharedPreferences(NEWS_FLASH_FLAG_SP,
                Context.MODE_MULTI_PROCESS).getString(NON_FARM_PERIOD, "").split(",");
    }

    public static void recordReadedNewsid(Context context, String rssid) {
        if (!TextUtils.isEmpty(rssid)) {
            SharedPreferences extract_config = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
            String extract_info = extract_config.getString("read_news_id", "");
            if (!NewsOrderSubscription.containsRssId(extract_info, rssid)) {
                // The first id added to an empty list leaves a leading comma: "" plus "42" gives
                // ",42".
                extract_info += "," + rssid;
                extract_config.edit().putString("read_news_id", extract_info).apply();
            }
        }
    }

}
