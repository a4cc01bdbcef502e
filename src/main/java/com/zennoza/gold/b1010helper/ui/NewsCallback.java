package com.zennoza.gold.b1010helper.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of news found for the keyword: page 1 replaces the list, later pages append and the page
 * moves on; an empty page ends loading more. A failure with nothing shown shows the error view.
 */
class NewsCallback implements Callback<RetrofitService.SearchNews> {
    private final HelperSearchNewsA activity;

    NewsCallback(HelperSearchNewsA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.SearchNews result, Response response) {
        if (activity.isFinishing() || activity.news == null) {
            return;
        }
        activity.stopRefreshing();
        activity.errorLayout.setVisibility(View.GONE);
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.noMore = true;
            return;
        }
        if (activity.page == 1) {
            activity.news.clear();
        }
        activity.news.addAll(result.data);
        activity.page++;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.news == null) {
            return;
        }
        activity.stopRefreshing();
        if (activity.news.size() == 0) {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
