/*
 * Maps the id of a tapped news tab button to the screen it opens, and starts that activity through
 * Navigator together with a fixed event label.
 */
package com.zennoza.gold.m111.util;

import android.content.Context;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m132.ui.NewsFlashLiveA;
import com.zennoza.gold.m133.ui.NewsLiveAMarketA;
import com.zennoza.gold.m134.ui.NewsExpertCommentA;
import com.zennoza.gold.m137.ui.IndustryNewsA;
import com.zennoza.gold.m227.ui.GoldShopA;

public class NewsTabRouter {

    public NewsTabRouter() {
    }

    public static void navigateTo(Context context, int id) {
        // An id without a case starts nothing, so each new button needs its own case here.
        switch (id) {
            case R.id.btn_zhibo:
                Navigator.startActivityWithEvent(context, "LIVE", NewsFlashLiveA.class);
                break;
            case R.id.btn_24h:
                Navigator.startActivityWithEvent(context, "STOCK", NewsLiveAMarketA.class);
                break;
            case R.id.btn_dazong:
                Navigator.startActivityWithEvent(context, "OTCBETA", IndustryNewsA.class);
                break;
            case R.id.btn_gold:
                Navigator.startActivityWithEvent(context, "GOLD_PRICE", GoldShopA.class);
                break;
            case R.id.btn_comment:
                Navigator.startActivityWithEvent(context, "PINGLUN", NewsExpertCommentA.class);
                break;
        }
    }
}
