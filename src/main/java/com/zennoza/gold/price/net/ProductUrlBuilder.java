/*
 * Builds the request URL for one shop product. It gets a time value from SignUtil and signs the id
 * joined with that time, then passes id, time and signature as query parameters.
 */
package com.zennoza.gold.price.net;

import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;

public class ProductUrlBuilder {
    /**
     * 金店某种具体黄金产品的URL
     *
     * @param id 产品id
     */
    public static String buildUrl(final Context context, final String id) {
        String time = null;

        time = SignUtil.getTime(context);
        return "https://data.example/17/goldshop/product.php?s=YOUR_APP_KEY&id=" +
                id + "&time=" + time + "&key=" + SignUtil.sign(id + time);
    }
}
