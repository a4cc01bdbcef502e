package com.zennoza.gold.m2001.ui;

import com.zennoza.gold.m2001.data.TempMap;

/**
 * Loads the first page of the player's games and of the comments on the player's page on its
 * own thread, then tells the handler (901 games, 904 comments, 902 failed).
 */
class UserInfoLoader extends Thread {
    private final M2001PersonalCenter activity;

    UserInfoLoader(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TempMap records = activity.dataSource.loadPlayRecords(activity.userId, 0);
        TempMap comments = activity.dataSource.loadPersonalComments(activity.userId, 0);
        if (records == null && comments == null) {
            activity.handler.sendEmptyMessage(902);
            return;
        }
        if (records != null) {
            activity.handler.obtainMessage(901, 0, 0, records.getPlay_record()).sendToTarget();
        }
        if (comments != null) {
            activity.handler.obtainMessage(904, 0, 0, comments.getPersonalComments()).sendToTarget();
        }
    }
}
