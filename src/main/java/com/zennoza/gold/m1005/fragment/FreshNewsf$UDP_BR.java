/*
 * Takes the news text pushed through the app's live UDP broadcast, parses it into a NewsItem and
 * puts it at the top of the owning fragment's shared news list.
 */
package com.zennoza.gold.m1005.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.a0000.util.NewsParser;
import com.zennoza.gold.m1005.model.NewsItem;

public class FreshNewsf$UDP_BR extends BroadcastReceiver {
    final FreshNewsf newsFragment;

    public FreshNewsf$UDP_BR(FreshNewsf adapter) {
        this.newsFragment = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra_push = intent.getStringExtra("onUDP_push");

        // The text reaches the parser only if it contains both a "{" and a "}". A parse exception
        // leaves newsItem null, so nothing is added.
        if (extra_push.trim().indexOf("{") >= 0 && extra_push.trim().indexOf("}") >= 0) {
            NewsParser np = new NewsParser();
            NewsItem newsItem = null;
            try {
                newsItem = np.parseNews(extra_push.trim());
            } catch (Exception e) {
            }

            if (newsItem != null) {
                newsFragment.news.add(0, newsItem);
                // The receiver only changes the list. The handler redraws it when it gets message
                // 928.
                newsFragment.handler.sendEmptyMessage(928);
            }
        }
    }

}
