/*
 * Fetches today's vote counts off the main thread and hands the raw reply to the main screen,
 * which turns it into counts.
 */
package com.zennoza.gold.m2002.ui;

import android.os.AsyncTask;

/**
 * Loads today's votes and shows them ("error": the last saved counts).
 */
class TodayLoadTask extends AsyncTask<Void, Void, String> {
    private final M2002MainActivity activity;

    TodayLoadTask(M2002MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.dataHelper.loadVotes("");
    }

    @Override
    protected void onPostExecute(String raw) {
        // Any exception while applying the reply is caught here, so a malformed reply never
        // crashes the screen.
        try {
            activity.applyVotes(raw);
        } catch (Exception e) {
            activity.applyVotes("error");
        }
    }
}
