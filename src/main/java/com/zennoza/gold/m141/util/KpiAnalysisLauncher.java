package com.zennoza.gold.m141.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.ui.CountryIndexUnscrambleA;

/**
 * 经济数据解读: the interpretation page of one economic figure, by its idx_id.
 */
public class KpiAnalysisLauncher {

    /**
     * Signed address of the figure's interpretation page; also the address that is shared.
     */
    public static String buildUrl(Context context, String idxId) {
        String time = SignUtil.getTimestamp(context);
        return "https://data.quotes.example/site/17/calendar/kpi.php?s=YOUR_APP_KEY&idx_id=" + idxId
                + "&time=" + time + "&key=" + SignUtil.sign(idxId + time);
    }

    /**
     * Opens CountryIndexUnscrambleA on the page; title is the text shared from there.
     */
    public static void open(FragmentActivity activity, String idxId, String title) {
        Intent intent = new Intent(activity, CountryIndexUnscrambleA.class);
        intent.putExtra("SHARE_IXIDX", idxId);
        intent.putExtra("SHARE_TITLE", title);
        intent.putExtra("web_url", buildUrl(activity, idxId));
        activity.startActivity(intent);
    }
}
