/*
 * Retrofit callback for one page of a magazine's articles: a complete answer goes to the
 * activity's onNewsLoaded, and an incomplete answer or a network error shows a load-failure
 * footer.
 */
package com.zennoza.gold.m1010.ui;

import com.zennoza.gold.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the magazine's articles.
 */
class ListMagazineCallback implements Callback<RestModel.RestNews<RestModel.RssNews>> {
    private final RssDetailA activity;

    ListMagazineCallback(RssDetailA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RestModel.RestNews<RestModel.RssNews> result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        // A missing code or news list reuses failure(null), so it ends exactly like a network
        // error.
        if (result == null || result.code == null || result.news == null) {
            failure(null);
            return;
        }
        activity.onNewsLoaded(result);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!activity.isFinishing()) {
            activity.showFooter("加载失败，下拉重试", false);
        }
    }
}
