/*
 * Opens the opinion editor for the topic the screen shows, but only when the login check passes.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Intent;
import android.view.View;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * "发表观点" opens the reply screen for an opinion on this topic (logged-in users).
 */
class SaidPublishClickListener implements View.OnClickListener {
    private final B1006SaidA activity;

    SaidPublishClickListener(B1006SaidA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserStateConfig.getUserState(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CommentSaidA.class);
        // The topic id fills both "commentid" and "vid"; no separate comment id is given.
        intent.putExtra("commentid", activity.voteOid);
        intent.putExtra("vid", activity.voteOid);
        intent.putExtra("title_name", "发表观点");
        activity.startActivity(intent);
    }
}
