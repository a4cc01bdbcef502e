package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * The comment button opens the comment screen for a new comment on the vote (logged-in users).
 */
class AddCommentListener implements View.OnClickListener {
    private final B1006VoteA activity;

    AddCommentListener(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserStateConfig.getUserState(activity)) {
            activity.selectedCommentPos = 0;
            activity.selectedReplyPos = -2;
            activity.openCommentEditor(activity.voteId, "", "", "", "评论");
        }
    }
}
