package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of vote and opinion topics: appended, the last one's id is the start of the next page; an
 * empty page ends loading (or shows the server's text when there are none).
 */
class SaidVoteListCallback implements Callback<RetrofitService.SaidVote> {
    private final B1006SaidVoteA activity;

    SaidVoteListCallback(B1006SaidVoteA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.SaidVote result, Response response) {
        if (activity.isFinishing() || activity.voteList == null) {
            return;
        }
        activity.finishRefresh();
        activity.emptyLayout.setVisibility(View.GONE);
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.handleLoadResult(result == null || result.msg == null ? "暂无数据" : result.msg);
            activity.voteAdapter.notifyDataSetChanged();
            return;
        }
        activity.voteList.addAll(result.data);
        B1006SaidVoteA.loadStart = result.data.get(result.data.size() - 1).id;
        activity.voteAdapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.voteList == null) {
            return;
        }
        activity.finishRefresh();
        activity.handleLoadResult("加载失败");
    }
}
