package com.zennoza.gold.core.util;

import java.security.MessageDigest;

/**
 * MD5 digests for request and upload signatures.
 */
public class CryptoUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits; callers that need lower case convert it
     * themselves. A null input is digested as "null".
     */
    public static String encrypt(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android
            throw new IllegalStateException(e);
        }
    }
}
