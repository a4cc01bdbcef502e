/*
 * Handles the answer to a vote submission. Any server message is shown first. On code "0" it marks
 * the vote as done, updates the counts held in memory and redraws, without reloading from the
 * server.
 */
package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1006saidvote.data.VoteData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the vote: on success voting closes, the chosen option and every option's total count
 * the vote, and one more person took part.
 */
class VoteCommitCallback implements Callback<RetrofitService.VoteCommit> {
    private final B1006VoteA activity;

    VoteCommitCallback(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.VoteCommit result, Response response) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        if (!"0".equals(result.code) || activity.voteList == null) {
            return;
        }
        B1006VoteA.hasVoted = true;
        // count is each option's total and vCount its own votes. Voting for an option at 3 of 9
        // makes it 4 of 10 (40%), while another option at 3 of 9 becomes 3 of 10 (30%).
        for (VoteData option : activity.voteList) {
            option.count++;
            if (option.id != null && option.id.equals(activity.selectedOption)) {
                option.vCount++;
            }
        }
        activity.attendCount = VoteCounts.plus(activity.attendCount, 1);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "投票失败");
    }
}
