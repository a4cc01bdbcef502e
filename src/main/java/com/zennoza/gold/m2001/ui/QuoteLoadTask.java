/*
 * Runs the activity's quote loading off the main thread, bracketed by the activity's progress
 * dialog. onPreExecute raises the shared loading flag and shows the dialog. doInBackground lets
 * applyData fill the activity's state, and onPostExecute starts the chart with the resulting
 * orders or shows a failure toast.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Loads a game (params: tag, start time, end time) and starts it on the chart.
 */
class QuoteLoadTask extends AsyncTask<String, Void, Void> {
    private final M2001KGameA activity;

    QuoteLoadTask(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loading = true;
        activity.progressDialog.setMessage("行情加载中...");
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // Absent params reach applyData as null, so execute() with no arguments is allowed and one
        // argument leaves both times null.
        activity.applyData(params.length > 0 ? params[0] : null, params.length > 1 ? params[1] : null,
                params.length > 2 ? params[2] : null);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.loading = false;
        // The flag is cleared first so a closing activity is not left marked as loading; after
        // that, dialog and chart work is skipped.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (activity.orders != null && activity.orders.size() > 0) {
            activity.chartView.start(activity.orders);
        } else {
            Toast.makeText(activity, "行情加载失败，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }
}
