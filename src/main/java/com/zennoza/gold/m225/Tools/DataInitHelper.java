package com.zennoza.gold.m225.Tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.gold.R;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.data.Uer;

import java.util.List;

/**
 * First-run data of the exchange-rate screens and the currency flags.
 */
public class DataInitHelper {

    /** The currencies a new user starts with, both as exchange rates and as bank quotes. */
    private static final String[][] DEFAULT_CURRENCIES = {
            {"美元", "USD", "美国"}, {"欧元", "EUR", "欧元区"}, {"港币", "HKD", "香港"},
            {"日元", "JPY", "日本"}, {"英镑", "GBP", "英国"}};

    /**
     * Runs at every start (splash) and writes only what is missing: the base currency CNY in the
     * "datumDataConfig" prefs (same keys as IndexAbleActivity's saveBaseCurrency), and, once, the
     * default currency list and bank-quote codes. The rates themselves come with the first fetch.
     */
    public static void initDefaultData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("datumDataConfig", Context.MODE_PRIVATE);
        if (!prefs.contains("code")) {
            prefs.edit().putString("name", "人民币").putString("code", "CNY").putString("tradeunit", "100")
                    .putString("middleprice", "100").putString("scaler", "100").putString("updatetime", "")
                    .putString("country", "中国").commit();
        }
        if (!prefs.getBoolean("defaults_done", false)) {
            StringBuilder codes = new StringBuilder();
            List<Uer> saved = RateRepository.getInstance(context).loadUers();
            for (String[] c : DEFAULT_CURRENCIES) {
                codes.append(c[1]).append(",");
                if (saved.isEmpty()) {
                    RateRepository.getInstance(context).saveUer(new Uer(c[0], c[1], "100", "", "", "", c[2]));
                }
            }
            if ("".equals(PreferenceUtil.getMyPaijiaCode(context))) {
                PreferenceUtil.setMyPaijiaCode(context, codes.toString());
            }
            prefs.edit().putBoolean("defaults_done", true).commit();
        }
    }

    /**
     * The flag of a currency code given in lower case, e.g. "usd": the drawable "m225_flag_usd"
     * when the app has one, otherwise the generic R.drawable.flag_default.
     */
    public static int getFlagResId(Context context, String code) {
        int id = code == null ? 0 : context.getResources().getIdentifier("m225_flag_" + code, "drawable",
                context.getPackageName());
        return id != 0 ? id : R.drawable.flag_default;
    }
}
