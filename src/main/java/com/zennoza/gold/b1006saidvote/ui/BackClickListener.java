/*
 * Closes the CommentSaidA reply screen when its back button is tapped, by finishing the activity
 * without sending anything.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;

/**
 * The back button closes the reply screen.
 */
class BackClickListener implements View.OnClickListener {
    private final CommentSaidA activity;

    BackClickListener(CommentSaidA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
