package com.zennoza.gold.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens advert links and fills a screen's title-bar advert slots (R.id.adViewLeft and
 * R.id.adViewRight). Slot names such as "LIVE" stand for the stored advert "ADVERT_LIVE".
 */
public class AdvertDisplay {

    /**
     * An advert tap: counted as the advert key's analytics event, then its page is opened.
     */
    public static void openAdLink(Context context, String key, String title, String url) {
        if (!TextUtils.isEmpty(key)) {
            MobclickAgent.onEvent(context, key);
        }
        Navigator.logEvent(context, title, url);
    }

    public static void showLeftAd(Context context, String name) {
        if (context instanceof Activity) {
            AdvertViewBinder.bindAdView(context, ((Activity) context).findViewById(R.id.adViewLeft), "ADVERT_" + name);
        }
    }

    public static void showRightAd(Context context, String name) {
        if (context instanceof Activity) {
            AdvertViewBinder.bindAdView(context, ((Activity) context).findViewById(R.id.adViewRight), "ADVERT_" + name);
        }
    }

    /**
     * For a fragment: the right slot inside its own view.
     */
    public static void showRightAdInView(Context context, View view, String name) {
        if (view != null) {
            AdvertViewBinder.bindAdView(context, view.findViewById(R.id.adViewRight), "ADVERT_" + name);
        }
    }

    /**
     * The quote screen's right slot follows the market tab shown, e.g. "MARKET_<exchange>".
     */
    public static void showMarketAd(Context context, RelativeLayout adContainer, String name) {
        AdvertViewBinder.bindAdView(context, adContainer, "ADVERT_" + name);
    }
}
