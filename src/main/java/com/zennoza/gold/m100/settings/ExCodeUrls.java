/*
 * Builds the request URL for the forex code table, adding a timestamp from SignUtil and a SignUtil
 * signature over that same timestamp.
 */
package com.zennoza.gold.m100.settings;

import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;

/**
 * 构建带签名的外汇代码表请求地址
 */
public class ExCodeUrls {

  public static String buildExCodeUrl(Context context) {
    String ts = SignUtil.getTimestamp(context);
    return "https://data.example/quotes/17/market/excode.php?s=YOUR_API_KEY" +
            "&time=" + ts +
            "&key=" + SignUtil.sign(ts);
  }
}
