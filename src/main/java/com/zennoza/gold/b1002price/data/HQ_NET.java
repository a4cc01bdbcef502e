package com.zennoza.gold.b1002price.data;

/**
 * Quote server of the older price screens: the current program's quote folder
 * (m121.data.HQ_NET.getDomain) with the older screens' request token and signing key, and the
 * UDP quote host.
 */
public class HQ_NET extends com.zennoza.gold.m121.data.HQ_NET {
    private static final String TOKEN = "YOUR_HQ_TOKEN";
    private static final String MD5_KEY = "YOUR_HQ_MD5_KEY";

    /**
     * Token sent with every quote request of the page flag.
     */
    public static String getToken(String flag) {
        return TOKEN;
    }

    /**
     * Key that is appended to the signed values before their MD5.
     */
    public static String getMd5Key(String flag) {
        return MD5_KEY;
    }

    /**
     * Host of the UDP quote pushes.
     */
    public static String getUDP_IP(String flag) {
        return B1002Const.UDP_IP;
    }
}
