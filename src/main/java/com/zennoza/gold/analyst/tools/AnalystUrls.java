package com.zennoza.gold.analyst.tools;

import android.support.v7.app.AppCompatActivity;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.util.LoginUtils;

/**
 * Addresses of the analyst web pages.
 */
public class AnalystUrls {

    /**
     * The page of one strategy report or short message (notice). The reader's openid goes along,
     * since a report of a strategy that was not bought shows only its summary. Signed like the
     * API calls: key = sign(openid + id + time).
     */
    public static String buildReportUrl(AppCompatActivity activity, String noticeId) {
        String openid = LoginUtils.getOpenid(activity);
        String time = SignUtil.getTime(activity);
        return "https://data.quotes.example/site/17/analyst/strategy_detail.php?s=API_KEY_PLACEHOLDER&openid=" + openid
                + "&id=" + noticeId + "&time=" + time + "&key=" + SignUtil.makeKey(openid + noticeId + time);
    }
}
