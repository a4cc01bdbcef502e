package com.zennoza.gold.b1008union.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The articles replace the shown ones.
 */
class DailyNewsCallback implements Callback<RetrofitService.DailyList> {
    private final CjlmDailyListA activity;

    DailyNewsCallback(CjlmDailyListA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.DailyList result, Response response) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (!"0".equals(result.code) || result.data == null) {
            MyToasts.showAfterNetFail(activity, result.msg);
            return;
        }
        activity.dailyNewsList.clear();
        activity.dailyNewsList.addAll(result.data);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing()) {
            return;
        }
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
