package com.zennoza.gold.m1010.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The full record of a pushed article, fetched to keep it as a favourite: its title, time and
 * picture complete the news model, which is then kept.
 */
class PushNewsCallback implements Callback<ApiClient.PushNews> {
    private final PushNewsDetailFA activity;

    PushNewsCallback(PushNewsDetailFA activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiClient.PushNews result, Response response) {
        if (result == null || result.data == null || activity.newsModel == null) {
            failure(null);
            return;
        }
        activity.newsModel.setNews_title(result.data.getNews_title());
        activity.newsModel.setNews_time(result.data.getNews_time());
        activity.newsModel.setNews_image(result.data.getNews_image());
        activity.favoriteStore.addFavorite(activity.newsModel);
        activity.refreshFavorite();
        Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(activity, "收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
