/*
 * Loads the vote's options into the screen. A good answer replaces the option list, resets the
 * check box array and the comment start position, redraws, and only then requests the comments. A
 * bad or empty answer, or a network failure, is reported through onLoadFailed.
 */
package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1006saidvote.data.VoteData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The vote's options: they replace the shown options (one check box each), the comments start
 * below them, and the comments are loaded.
 */
class VoteCallback implements Callback<RetrofitService.Vote> {
    private final B1006VoteA activity;

    VoteCallback(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.Vote result, Response response) {
        if (activity.isFinishing() || activity.voteList == null) {
            return;
        }
        activity.finishRefreshOrLoad();
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.onLoadFailed(result == null ? "" : result.msg);
            return;
        }
        activity.voteList.clear();
        activity.voteList.addAll(result.data);
        // A fresh array with one slot per option drops the boxes of the old options; VoteAdapter
        // fills it as rows are bound.
        activity.optionBoxes = new android.widget.CheckBox[result.data.size()];
        // The header, the options and the comments title come first, so with 3 options the first
        // comment sits at position 5.
        activity.scrollTarget = activity.voteList.size() + 1 + 1;
        activity.listOffset = activity.scrollTarget;
        activity.adapter.notifyDataSetChanged();
        activity.loadComments();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.voteList == null) {
            return;
        }
        activity.finishRefreshOrLoad();
        activity.onLoadFailed("投票加载失败");
    }
}
