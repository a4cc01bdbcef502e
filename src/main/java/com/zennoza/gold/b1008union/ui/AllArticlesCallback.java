/*
 * Handles one page of articles for CjlmAllArticlesA, sharing articles, lastId, page and adapter
 * with it. Both outcomes hide the loading display, provided the activity is still alive.
 */
package com.zennoza.gold.b1008union.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of articles after lastId: "0" replaces the list, later pages append; the last article's
 * id starts the next page. An empty page ends loading more.
 */
class AllArticlesCallback implements Callback<RetrofitService.AllArticles> {
    private final CjlmAllArticlesA activity;

    AllArticlesCallback(CjlmAllArticlesA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.AllArticles result, Response response) {
        if (activity.isFinishing() || activity.articles == null) {
            return;
        }
        activity.hideLoading();
        // An error code or missing or empty data all go to showLoadFailure. The list, lastId and
        // page are left unchanged.
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.showLoadFailure(result == null || result.msg == null ? "暂无数据" : result.msg);
            return;
        }
        // Clearing waits for a successful reply, so the old rows stay visible during a refresh.
        // The check must run before lastId is overwritten below.
        if ("0".equals(activity.lastId)) {
            activity.articles.clear();
        }
        activity.articles.addAll(result.data);
        activity.lastId = result.data.get(result.data.size() - 1).id;
        // page counts successful loads; for example, it goes from 1 to 2 after the first one.
        activity.page++;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.articles == null) {
            return;
        }
        activity.hideLoading();
        activity.showLoadFailure("加载失败");
    }
}
