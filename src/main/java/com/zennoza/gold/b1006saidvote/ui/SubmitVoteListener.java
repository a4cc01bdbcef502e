package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * The vote button: a logged-in user who has not voted sends the chosen option.
 */
class SubmitVoteListener implements View.OnClickListener {
    private final B1006VoteA activity;

    SubmitVoteListener(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserStateConfig.getUserState(activity)) {
            return;
        }
        if (B1006VoteA.hasVoted) {
            Toast.makeText(activity, "您已经投过票了", Toast.LENGTH_SHORT).show();
        } else {
            activity.submitVote();
        }
    }
}
