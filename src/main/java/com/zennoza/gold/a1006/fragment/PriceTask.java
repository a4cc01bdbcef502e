/*
 * Runs the time line fetch on a background thread, then on the main thread hides the progress and
 * shows the fetched quote on the chart. The result travels through the static
 * Line_time_Fragment.priceData, not through the task's return value.
 */
package com.zennoza.gold.a1006.fragment;

import android.os.AsyncTask;

/**
 * Loads the day's time line (params: exchange, code) and shows it with the last quote.
 */
class PriceTask extends AsyncTask<String, Void, Void> {
    private final Line_time_Fragment fragment;

    PriceTask(Line_time_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.loadListener != null) {
            fragment.loadListener.showProgress();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        fragment.fetchPriceData(params[0], params[1]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Progress is hidden even when nothing was fetched; a null priceData leaves the chart as
        // it was.
        if (fragment.loadListener != null) {
            fragment.loadListener.hideProgress();
        }
        if (Line_time_Fragment.priceData != null) {
            Line_time_Fragment.applyPriceData(Line_time_Fragment.priceData);
        }
    }
}
