package com.zennoza.gold.a1004.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zennoza.gold.a1004.db.FavoriteStore;
import com.zennoza.gold.widget.fetch.MarketFetcher;

/**
 * Done: the edited watchlist is saved in its shown order (removed rows leave it), the quote feed
 * codes of "hq" and "flag_yb" are kept for the push service, and the screen closes.
 */
class ContainerClickListener implements View.OnClickListener {
    private final EditCustomDragA activity;

    ContainerClickListener(EditCustomDragA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            FavoriteStore store = new FavoriteStore(activity, activity.flag);
            store.replaceAll(new java.util.ArrayList<com.zennoza.gold.price.model.CustomPrice>(activity.items));
            String codes = store.getCodes();
            SharedPreferences prefs = activity.getSharedPreferences("setselectedudp", Context.MODE_PRIVATE);
            if ("hq".equals(activity.flag)) {
                prefs.edit().putString("selected_udp_hq", codes).commit();
            } else if ("flag_yb".equals(activity.flag)) {
                prefs.edit().putString("selected_udp_yb", codes).commit();
            }
            store.close();
            new MarketFetcher().fetchMarket(activity);
        } catch (Exception e) {
            // a failed save still closes the screen, as the current watchlist editor does
        }
        activity.finish();
    }
}
