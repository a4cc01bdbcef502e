/*
 * Turns the home news list's JSON text into banner headlines, keeping the list's order and
 * skipping entries without a picture. Any failure while reading the text gives null rather than a
 * partial result.
 */
package com.zennoza.gold.a1005.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home headlines that have a picture, parsed from the home news list
 * {"code":0,"data":[{"nid","title","picture","publish",...}]}.
 */
public class BannerData {
    public List<BannerItem> bannerItems = new ArrayList<BannerItem>();

    /**
     * null when the text is not such a list.
     */
    public static BannerData parse(String json) {
        // Text that is not JSON, or has no "data" array, throws here and ends in the null return.
        // A valid list with no pictured entries gives an empty, non-null result.
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            BannerData result = new BannerData();
            for (int i = 0; i < data.length(); i++) {
                JSONObject news = data.getJSONObject(i);
                String picture = news.optString("picture", "");
                // An absent or empty "picture" drops the entry, so a list of three where the
                // second has "picture":"" yields two banner items.
                if (picture.length() == 0) {
                    continue;
                }
                BannerItem item = new BannerItem();
                item.nid = news.optString("nid");
                item.title = news.optString("title");
                item.imageUrl = picture;
                item.publish = news.optString("publish");
                result.bannerItems.add(item);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
