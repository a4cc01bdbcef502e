package com.zennoza.gold.a0000.util;

import com.zennoza.gold.a0000.tools.MD5tools;

/**
 * MD5 of request keys: 32 lower-case hex digits.
 */
public class Md5Util {

    public static String md5(String text) {
        return MD5tools.md5(text);
    }
}
