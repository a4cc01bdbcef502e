package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of opinions: appended, and the last one's id becomes the start of the next page. An
 * empty page ends loading (or shows the server's text when there are none).
 */
class SaidListCallback implements Callback<RetrofitService.Said> {
    private final B1006SaidA activity;

    SaidListCallback(B1006SaidA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.Said result, Response response) {
        if (activity.isFinishing() || activity.saidList == null) {
            return;
        }
        activity.finishRefresh();
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.handleLoadResult(result == null || result.msg == null ? "暂无数据" : result.msg);
            activity.saidAdapter.notifyDataSetChanged();
            return;
        }
        activity.saidList.addAll(result.data);
        B1006SaidA.loadStart = result.data.get(result.data.size() - 1).id;
        activity.saidAdapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.saidList == null) {
            return;
        }
        activity.finishRefresh();
        activity.handleLoadResult("加载失败");
    }
}
