/*
 * Fetches one page of the player's comments in the background. It reports the page to the
 * activity's handler as message 904, with the page in arg1 and the list in obj, or as 902 when
 * nothing came back; the handler does the merging.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zennoza.gold.m2001.data.TempMap;

/**
 * Loads page commentPage of the comments on the player's page (message 904, or 902).
 */
class CommentsTask extends AsyncTask<Void, Void, TempMap> {
    private final M2001PersonalCenter activity;
    private final int page;

    CommentsTask(M2001PersonalCenter activity) {
        this.activity = activity;
        // The page is fixed when the task is built.
        this.page = activity.commentPage;
    }

    @Override
    protected void onPreExecute() {
        activity.footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected TempMap doInBackground(Void... params) {
        return activity.dataSource.loadPersonalComments(activity.userId, page);
    }

    @Override
    protected void onPostExecute(TempMap result) {
        if (result == null) {
            activity.handler.sendEmptyMessage(902);
        } else {
            activity.handler.obtainMessage(904, page, 0, result.getPersonalComments()).sendToTarget();
        }
    }
}
