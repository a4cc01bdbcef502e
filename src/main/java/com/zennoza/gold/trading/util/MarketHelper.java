package com.zennoza.gold.trading.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

/**
 * Products of a trading market, as TConfigIS keeps them ("code" + code in "ttrade_config").
 */
public class MarketHelper {

    /**
     * The kept product codes, sorted; "all" comes first as the no-filter choice. The market code
     * only names the market the config was loaded for, which is the one kept.
     */
    public static String[] getCodes(Context context, String marketCode) {
        SharedPreferences prefs = context.getSharedPreferences("ttrade_config", Context.MODE_MULTI_PROCESS);
        TreeSet<String> codes = new TreeSet<String>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("code") && entry.getValue() != null) {
                codes.add(String.valueOf(entry.getValue()));
            }
        }
        ArrayList<String> result = new ArrayList<String>();
        result.add("all");
        result.addAll(codes);
        return result.toArray(new String[result.size()]);
    }
}
