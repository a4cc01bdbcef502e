/*
 * Applies one page of column news to B1003SubscribeSpecialA's shared newsList and adapter,
 * advancing pageIndex, which ScrollListener compares against the page limit.
 */
package com.zennoza.gold.b1003subscribe.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the column's news: page 1 replaces the list, later pages are appended; the next
 * request asks for the following page.
 */
class NewsListCallback implements Callback<RetrofitService.ColumnNewsList> {
    private final B1003SubscribeSpecialA activity;

    NewsListCallback(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.ColumnNewsList result, Response response) {
        if (activity.isFinishing() || activity.newsList == null) {
            return;
        }
        // Called before the code check, so a rejected reply still stops refreshing.
        activity.stopRefreshing();
        if (result != null && "0".equals(result.code) && result.data != null) {
            // pageIndex 1 means a fresh load, so old rows are dropped; a reply for page 2 is
            // appended and leaves pageIndex at 3.
            if (activity.pageIndex == 1) {
                activity.newsList.clear();
            }
            activity.newsList.addAll(result.data);
            activity.pageIndex++;
            activity.adapter.notifyDataSetChanged();
        }
        // Runs on both accepted and rejected replies; a null result passes an empty message.
        activity.checkDataAfterLoad(result == null ? "" : result.msg);
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.newsList == null) {
            return;
        }
        activity.stopRefreshing();
        activity.checkDataAfterLoad("加载失败");
    }
}
