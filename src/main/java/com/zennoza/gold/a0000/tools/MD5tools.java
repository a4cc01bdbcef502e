package com.zennoza.gold.a0000.tools;

import com.zennoza.gold.core.util.CryptoUtils;

/**
 * MD5 of request keys.
 */
public class MD5tools {

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        return CryptoUtils.encrypt(text).toLowerCase();
    }
}
