package com.zennoza.gold.m2005.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;

/**
 * Reads the server time (off the main thread), then fills the expiry times from it and shows
 * the chosen product's payout rate and payout.
 */
class LoadPayoutTask extends AsyncTask<Void, Void, String> {
    private final M2005MainA activity;

    LoadPayoutTask(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return ApiUtil.getSystemTime(activity);
    }

    @Override
    protected void onPostExecute(String time) {
        if (activity.isFinishing()) {
            return;
        }
        activity.payoutRate = activity.products.get(activity.productIndex).getPayoutRate();
        activity.initTimeSpinner();
        activity.updatePayout();
    }
}
