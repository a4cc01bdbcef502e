/*
 * A click listener for B1009CommentA that finishes the activity, so any typed comment is
 * discarded.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.view.View;

/**
 * Close leaves the comment screen without sending.
 */
class BackClickListener implements View.OnClickListener {
    private final B1009CommentA activity;

    BackClickListener(B1009CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
