/*
 * Closes B1006CommentA when cancel is tapped, by finishing the activity without sending the typed
 * text.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;

/**
 * Cancel closes the comment screen without sending.
 */
class CommentBackListener implements View.OnClickListener {
    private final B1006CommentA activity;

    CommentBackListener(B1006CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
