/*
 * Retrofit callback for the subscribed-magazine list: an answer with both a code and an rss list
 * goes to onOrderNews, and anything else ends the refresh with an empty message.
 */
package com.zennoza.gold.m1010.ui;

import com.zennoza.gold.m1010.data.RssOrderNews;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The subscribed magazines with their latest articles.
 */
class OrderedMagazineCallback implements Callback<RssOrderNews> {
    private final RssOrderedListA activity;

    OrderedMagazineCallback(RssOrderedListA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RssOrderNews result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        // Incomplete answers reuse failure(null), so they end the same way as a network error.
        if (result == null || result.code == null || result.rss == null) {
            failure(null);
            return;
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
