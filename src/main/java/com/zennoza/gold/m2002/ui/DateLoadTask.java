package com.zennoza.gold.m2002.ui;

import android.os.AsyncTask;

/**
 * Asks the server for its current forecast day (the day's votes); "error" when it cannot be
 * reached, which the splash reports.
 */
class DateLoadTask extends AsyncTask<Void, Void, String> {
    private final M2002LogoView activity;

    DateLoadTask(M2002LogoView activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.dataHelper.loadVotes("");
    }

    @Override
    protected void onPostExecute(String raw) {
        if ("error".equals(raw)) {
            activity.showErrorDialog("网络连接失败，请稍后重试");
        } else {
            try {
                activity.onDateLoaded(raw);
            } catch (Exception e) {
                activity.showErrorDialog("数据加载失败，请稍后重试");
            }
        }
    }
}
