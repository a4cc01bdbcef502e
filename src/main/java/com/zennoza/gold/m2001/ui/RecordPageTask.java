/*
 * Fetches a page of play records in the background and hands it to the activity's handler. The
 * page number travels as arg1 of message 901 so the handler can tell a first page from a later
 * one.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zennoza.gold.m2001.data.TempMap;

/**
 * Loads the next page of the player's games ("more", params[0]) or the first page again (any
 * other type); message 901, or 902.
 */
class RecordPageTask extends AsyncTask<String, Void, TempMap> {
    private final M2001PersonalCenter activity;
    /**
     * Set in doInBackground and read in onPostExecute, so the 901 message reports the page
     * actually requested.
     */
    private int page;

    RecordPageTask(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.secondFooterProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected TempMap doInBackground(String... params) {
        // In "more" mode pageIndex is read at run time, after the click listener has advanced it;
        // pageIndex 2 with "more" loads page 2, and any other type loads page 0.
        page = params.length > 0 && "more".equals(params[0]) ? activity.pageIndex : 0;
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
