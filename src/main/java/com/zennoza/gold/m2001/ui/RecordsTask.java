/*
 * Loads the page of play records at the activity's current pageIndex and reports it to the
 * handler. Message 901 carries the page in arg1 and the records in obj; message 902 reports a
 * failed load.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zennoza.gold.m2001.data.TempMap;

/**
 * Loads page pageIndex of the player's games (message 901, or 902).
 */
class RecordsTask extends AsyncTask<Void, Void, TempMap> {
    private final M2001PersonalCenter activity;
    private final int page;

    RecordsTask(M2001PersonalCenter activity) {
        this.activity = activity;
        // The page is fixed when the task is built, so a later change to pageIndex does not move
        // this request.
        this.page = activity.pageIndex;
    }

    @Override
    protected void onPreExecute() {
        activity.secondFooterProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected TempMap doInBackground(Void... params) {
        return activity.dataSource.loadPlayRecords(activity.userId, page);
    }

    @Override
    protected void onPostExecute(TempMap result) {
        if (result == null) {
            activity.handler.sendEmptyMessage(902);
        } else {
            activity.handler.obtainMessage(901, page, 0, result.getPlay_record()).sendToTarget();
        }
    }
}
