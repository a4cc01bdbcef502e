/*
 * Builds signed article URLs for the news and paper templates, and loads images through Glide
 * while respecting the Wi-Fi-only picture preference. Each URL carries a time value from SignUtil
 * and a key made from the request fields plus that same time, so both must come from one getTime
 * call. The two loaders differ only in the circle transform.
 */
package com.zennoza.gold.news.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class NewsUrlHelper {

    private Context context;

    public NewsUrlHelper(Context context) {
        this.context = context;
    }
    /**
     * 新闻正文地址
     */
    public String buildNewsUrl(String url_f, String news_id) {
        // Default template; a column starting with "OB" or "PL" switches to another template,
        // while an empty or null column keeps the default.
        String url = "https://data.quotes.example/metals/17/news/detail.php";
        if (!TextUtils.isEmpty(url_f)) {//如果频道为OB则去OB模板
            if (url_f.startsWith("OB")) {
                url =  "https://data.quotes.example/site/17/otcbeta/detail.php";
            } else if (url_f.startsWith("PL")) {
                url = "https://data.quotes.example/site/17/pinglun/news_detail.php";
            }
        }
        // The key signs url_f + news_id + time, so for "OB1" and id "42" it signs "OB142" followed
        // by the time; a null column ends up in the URL as the text "null".
        String time = SignUtil.getTime(context);
        return url +
                "?s=API_KEY_PLACEHOLDER&nc=" +
                url_f +
                "&nid=" +
                news_id +
                "&time=" +
                time +
                "&key=" +
                SignUtil.makeKey(url_f + news_id + time);
    }

    /**
     * 报纸
     */
    public String buildPaperUrl(String pid, String news_id) {
        // The paper key signs pid + news_id + time, with the same time value that goes into the
        // query.
        String time = SignUtil.getTime(context);
        String url = "https://data.quotes.example/site/17/paper/detail.php?s=API_KEY_PLACEHOLDER&pid="
                + pid + "&nid=" + news_id + "&time=" + time + "&key=" + SignUtil.makeKey(pid + news_id + time);
        return url;
    }

    /**
     * 加载图片
     */
    public  static void loadImage(Context context,String url, ImageView iv, int defaultImageRes){
        // Loads unless the Wi-Fi-only setting is on and the device is not on Wi-Fi; in that case
        // it clears any pending request on the view and shows the default image.
        if(!PreferenceUtil.isOnlyWifiPic(context) || (PreferenceUtil.isOnlyWifiPic(context) && NetworkUtils.isWifi(context)))
            Glide.with(context).load(url).placeholder(defaultImageRes).into(iv);
        else {
            Glide.clear(iv);
            iv.setImageResource(defaultImageRes);
        }
    }

    /**
     * 加载圆形图片
     */
    public  static void loadImageWithTransform(Context context,String url, ImageView iv, int defaultImageRes){
        // Same network rule as loadImage, with the image cropped into a circle through
        // CircleCropTransform.
        if(!PreferenceUtil.isOnlyWifiPic(context) || (PreferenceUtil.isOnlyWifiPic(context) && NetworkUtils.isWifi(context)))
            Glide.with(context).load(url).placeholder(defaultImageRes).transform(new BitmapTransformation[]{new CircleCropTransform(context)}).into(iv);
        else {
            Glide.clear(iv);
            iv.setImageResource(defaultImageRes);
        }
    }
}
