package com.zennoza.gold.advert.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * Chooses which stored advert a slot shows. Adverts live in the "com.fx678.finance.ad" preferences
 * as "key"+K = K, "title"+K, "url"+K, "image_url"+K, "time"+K and "v"+K (see AdvertRefresher).
 */
public class AdvertVariant {

    /**
     * "ADVERT_LAUNCH_<width>_<height>" for this screen when such an advert is stored, else the
     * 720x1280 one: "ADVERT_LAUNCH_720_1280".
     */
    public static String getLaunchAdKey(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String key = "ADVERT_LAUNCH_" + dm.widthPixels + "_" + dm.heightPixels;
        if (!AdvertViewBinder.isAdStored(context, key)) {
            key = "ADVERT_LAUNCH_720_1280";
        }
        return key;
    }

    /**
     * Alternates between the advert key and its second variant key+"_1" on successive calls with
     * the same counter name (e.g. "ad_value" for the launch screen, "ad_value_main" for the main
     * drawer). The variant is used only when it is stored; otherwise the key is returned.
     */
    public static String chooseVariant(Context context, String key, String counterName) {
        SharedPreferences counters = context.getSharedPreferences("com.fx678.finance.ad_count", Context.MODE_PRIVATE);
        String count = counters.getString(counterName, "");
        String chosen = key;
        if (count.equals("")) {
            counters.edit().putString(counterName, "_1").commit();
        } else {
            if (AdvertViewBinder.isAdStored(context, key + count)) {
                chosen = key + count;
            }
            counters.edit().putString(counterName, "").commit();
        }
        return chosen;
    }
}
