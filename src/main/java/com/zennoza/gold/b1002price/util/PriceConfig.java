package com.zennoza.gold.b1002price.util;

import android.content.Context;

import com.zennoza.gold.MyApplication;

/**
 * The page flag ("hq", "flag_yb", ...) the quote feed subscribes with; set before a UDP feed
 * starts. saveFlag also keeps it for the next start of the app.
 */
public class PriceConfig {
    private static String flag;

    public static void setFlag(String newFlag) {
        flag = newFlag;
    }

    public static void saveFlag(String newFlag) {
        flag = newFlag;
        if (MyApplication.context != null) {
            MyApplication.context.getSharedPreferences("price_config", Context.MODE_PRIVATE)
                    .edit().putString("flag", newFlag).apply();
        }
    }

    /**
     * The flag last set, else the saved one, else "hq".
     */
    public static String getFlag() {
        if (flag == null || "".equals(flag)) {
            flag = MyApplication.context == null ? "hq"
                    : MyApplication.context.getSharedPreferences("price_config", Context.MODE_PRIVATE).getString("flag", "hq");
        }
        return flag;
    }
}
