/*
 * Fetches one page of the board's comments off the main thread through the activity's data loader.
 * Back on the main thread it merges that page into publicComments and sets the footer to show
 * whether more pages may follow. The page number is read when the task is built, so raising
 * pageNumber afterwards does not change it. Handler message 901 tells the activity that the list
 * changed, and 902 that loading failed.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.data.TempMap;

import java.util.ArrayList;

/**
 * Loads the board's comments of page pageNumber (page 0 replaces the list, later pages are
 * appended); an empty page ends the list (message 901, or 902 on failure).
 */
class CommentLoadTask extends AsyncTask<Void, Void, TempMap> {
    private final M2001KGameTop10 activity;
    private final int page;

    CommentLoadTask(M2001KGameTop10 activity) {
        this.activity = activity;
        this.page = activity.pageNumber;
    }

    @Override
    protected void onPreExecute() {
        activity.footerProgress.setVisibility(View.VISIBLE);
        activity.footerText.setVisibility(View.GONE);
    }

    @Override
    protected TempMap doInBackground(Void... params) {
        return activity.dataLoader.loadPublicComments(page);
    }

    @Override
    protected void onPostExecute(TempMap result) {
        activity.footerProgress.setVisibility(View.GONE);
        if (result == null) {
            activity.uiHandler.sendEmptyMessage(902);
            return;
        }
        activity.tempMap = result;
        // A null list is created even for later pages, so a load that starts past page 0 still has
        // a list to append to.
        if (page == 0 || activity.publicComments == null) {
            activity.publicComments = new ArrayList<M2001Bean.M2001PublicComment>();
        }
        if (result.getPublicComments() != null) {
            activity.publicComments.addAll(result.getPublicComments());
        }
        if (result.getPublicComments() == null || result.getPublicComments().isEmpty()) {
            activity.footerText.setText("已全部加载");
            activity.showFooterEmpty();
        } else {
            activity.footerText.setText("点击加载更多");
            activity.footerText.setVisibility(View.VISIBLE);
        }
        activity.uiHandler.sendEmptyMessage(901);
    }
}
