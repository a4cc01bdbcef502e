package com.zennoza.gold.m121.data;

import com.zennoza.gold.core.util.SignUtil;

/**
 * 行情接口地址. Every quote request is signed: key = getKey(the sent values joined in the order
 * they are sent, ending with time), the same rule as m100.settings.ExCodeUrls, which reads the
 * exchange table from the same market folder. Callers encode "|" in code lists as %7C.
 */
public class HQ_NET {

    /**
     * Server names of the price alert sounds, indexed by PreferenceUtil.getAlertNotifySounds.
     * Entry 0 is the system sound; 1 to 6 are the warn01..warn06 sounds of the notify settings.
     */
    public static final String[] warnSounds = {"default", "warn01", "warn02", "warn03", "warn04", "warn05", "warn06"};

    private static final String DOMAIN_HQ = "https://data.example/quotes/17/market/";
    private static final String CLIENT = "?s=YOUR_API_KEY";

    /**
     * Base address of the quote files for a page flag ("hq", "flag_yb", ...). All flags are served
     * by the same market folder; the flag only picks the watchlist and the name mapping.
     */
    public static String getDomain(String flag) {
        return DOMAIN_HQ;
    }

    /**
     * Signature of a quote request over the concatenated values.
     */
    public static String getKey(String values) {
        return SignUtil.sign(values);
    }

    /**
     * Quotes of a whole exchange, e.g. excode "WH". Signed over excode + time.
     */
    public static String getUrlMarketList(String domain, String excode, String time, String key) {
        return domain + "list.php" + CLIENT + "&excode=" + excode + "&time=" + time + "&key=" + key;
    }

    /**
     * Quotes of chosen instruments, codes as "ex|code" pairs joined by commas. Signed over codes +
     * time.
     */
    public static String getUrlMarketCustom(String domain, String codes, String time, String key) {
        return domain + "custom.php" + CLIENT + "&code=" + codes + "&time=" + time + "&key=" + key;
    }

    /**
     * Intraday points of one instrument. Signed over excode + code + time.
     */
    public static String getUrlMarketTime(String domain, String excode, String code, String time, String key) {
        return domain + "time.php" + CLIENT + "&excode=" + excode + "&code=" + code + "&time=" + time + "&key=" + key;
    }

    /**
     * K-line bars of one instrument; type is the period (min1 ... hr4, day, week, month). Signed
     * over excode + code + type + time.
     */
    public static String getUrlMarketKline(String domain, String excode, String code, String type, String time, String key) {
        return domain + "kline.php" + CLIENT + "&excode=" + excode + "&code=" + code + "&type=" + type
                + "&time=" + time + "&key=" + key;
    }
}
