/*
 * Receives the column's news count for B1003SubscribeSpecialA and stores the first entry's page
 * value in newsLimit, the string ScrollListener parses to stop loading more pages.
 */
package com.zennoza.gold.b1003subscribe.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1003subscribe.data.CloumnModelList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The column's page count ("Page" of the first entry) limits loading more; the header shows it.
 */
class NewsCountCallback implements Callback<RetrofitService.ColumnNewsCount> {
    private final B1003SubscribeSpecialA activity;

    NewsCountCallback(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.ColumnNewsCount result, Response response) {
        if (activity.isFinishing() || result == null || !"0".equals(result.code)
                || result.data == null || result.data.size() == 0) {
            return;
        }
        CloumnModelList count = result.data.get(0);
        // A missing page becomes "0", which ScrollListener treats as no limit; with "3", loading
        // more stops once pageIndex reaches 4.
        activity.newsLimit = count.page == null ? "0" : count.page;
        if (activity.headerTitleView != null) {
            activity.headerTitleView.setText(activity.columnTitle);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure the limit is also "0", so paging is not capped.
        activity.newsLimit = "0";
    }
}
