package com.zennoza.gold.m2002.ui;

import android.os.AsyncTask;

import com.zennoza.gold.m2002.helper.DateHelper;

/**
 * Loads the votes of the shown day moved by params[0] days (0: the shown day; on the first load
 * the server's current day) and shows them ("error": the last saved counts).
 */
class VotesTask extends AsyncTask<Integer, Void, String> {
    private final M2002CommentHistory activity;
    private final boolean first;

    VotesTask(M2002CommentHistory activity) {
        this.activity = activity;
        this.first = activity.titleText.getText().length() == 0;
    }

    @Override
    protected String doInBackground(Integer... params) {
        int days = params.length > 0 && params[0] != null ? params[0] : 0;
        String date = first ? "" : activity.dateFormat.format(DateHelper.addDays(activity.selectedDate, days));
        return activity.dataHelper.loadVotes(date);
    }

    @Override
    protected void onPostExecute(String raw) {
        try {
            activity.applyVotes(raw);
        } catch (Exception e) {
            activity.applyVotes("error");
        }
    }
}
