package com.zennoza.gold.market.data;

import com.zennoza.gold.m121.data.HQ_NET;

/**
 * Quote server settings of the oldest price screens. Callers append "time.php", "kline.php" or
 * "custom.php" with token and key to the base address; the key is the MD5 of the sent values
 * followed by the token and the secret. All page flags share one server and one set of keys, so
 * the flag only picks the (same) quote folder.
 */
public class ServerConfig {
    private static final String TOKEN = "YOUR_QUOTE_TOKEN";
    private static final String SECRET = "YOUR_QUOTE_SECRET";

    /**
     * Quote folder for a page flag, ending with "/".
     */
    public static String getBaseUrl(String flag) {
        return HQ_NET.getDomain(flag);
    }

    public static String getQuoteBaseUrl(String flag) {
        return getBaseUrl(flag);
    }

    public static String getToken(String flag) {
        return TOKEN;
    }

    public static String getAccessKey(String flag) {
        return TOKEN;
    }

    public static String getKey(String flag) {
        return SECRET;
    }

    public static String getSecret(String flag) {
        return SECRET;
    }

    public static String getSecretKey(String flag) {
        return SECRET;
    }
}
