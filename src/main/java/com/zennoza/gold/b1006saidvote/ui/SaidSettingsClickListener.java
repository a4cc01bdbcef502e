package com.zennoza.gold.b1006saidvote.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The topic button shows the topic itself: its title, text and how many took part.
 */
class SaidSettingsClickListener implements View.OnClickListener {
    private final B1006SaidA activity;

    SaidSettingsClickListener(B1006SaidA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.voteTitle)
                .setMessage(activity.voteContent + "\n\n" + activity.voteAttend + "人参与")
                .setPositiveButton("确定", null)
                .show();
    }
}
