package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Whether the user has voted: the option voted for ("Vid") is shown checked and voting is closed.
 */
class VoteCheckCallback implements Callback<RetrofitService.VoteCheck> {
    private final B1006VoteA activity;

    VoteCheckCallback(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.VoteCheck result, Response response) {
        if (activity.isFinishing() || result == null || !"0".equals(result.code) || result.data == null) {
            return;
        }
        String voted = result.data.vID;
        if (voted != null && !"".equals(voted) && !"0".equals(voted)) {
            B1006VoteA.hasVoted = true;
            activity.selectedOption = voted;
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // voting stays open; the server refuses a second vote
    }
}
