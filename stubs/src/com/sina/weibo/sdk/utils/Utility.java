// Stand-in for the Sina Weibo SDK 3.x share API (com.sina.weibo.sdk; not served by any registry): helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    private Utility() {
    }

    /** A fresh unique id (used as the identify of shared objects). */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
