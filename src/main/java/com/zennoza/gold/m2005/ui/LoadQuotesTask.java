package com.zennoza.gold.m2005.ui;

import android.os.AsyncTask;

/**
 * Loads the five products' quotes; afterwards the products take their digits and decimals and
 * the chosen product's price is shown.
 */
class LoadQuotesTask extends AsyncTask<Void, Void, Void> {
    private final M2005MainA activity;

    LoadQuotesTask(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.onLoadStart();
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.fetchQuotes();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.onLoadComplete();
        activity.refreshQuotes();
        activity.handler.sendEmptyMessage(3);
    }
}
