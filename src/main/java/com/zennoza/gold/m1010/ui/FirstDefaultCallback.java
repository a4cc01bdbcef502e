/*
 * Retrofit callback for the default magazine list. A valid reply is shown through onOrderNews;
 * when it reports code "0" and no subscriptions are saved, its entries are first stored as the
 * subscription string. A missing reply or a failure only stops the refresh.
 */
package com.zennoza.gold.m1010.ui;

import com.zennoza.gold.m1010.data.RssList;
import com.zennoza.gold.m1010.data.RssOrderNews;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The default magazines, shown while nothing is subscribed; they become the subscriptions
 * ("oid|pid," each), so later visits load them as subscribed.
 */
class FirstDefaultCallback implements Callback<RssOrderNews> {
    private final RssOrderedListA activity;

    FirstDefaultCallback(RssOrderedListA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RssOrderNews result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        // A reply without a code or a list is handled exactly like a network failure.
        if (result == null || result.code == null || result.rss == null) {
            failure(null);
            return;
        }
        if ("0".equals(result.code) && "".equals(activity.prefs.getString("order_rss_id", ""))) {
            StringBuilder orders = new StringBuilder();
            for (RssList rss : result.rss) {
                // An item with oid 12 and pid 3 adds "12|3,"; the trailing comma stays after the
                // last item.
                orders.append(rss.oid).append('|').append(rss.pid).append(',');
            }
            activity.prefs.edit().putString("order_rss_id", orders.toString()).commit();
        }
        activity.onOrderNews(result);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!activity.isFinishing()) {
            activity.stopRefreshing("");
        }
    }
}
