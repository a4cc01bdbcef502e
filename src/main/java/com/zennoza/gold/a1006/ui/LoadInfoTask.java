package com.zennoza.gold.a1006.ui;

import android.os.AsyncTask;

/**
 * Loads the quote of "exchange|code" (params[0]) for the alert screen, then shows it with the
 * kept alert (message 1 of the screen's handler; 2 when no quote came).
 */
class LoadInfoTask extends AsyncTask<String, Void, Boolean> {
    private final AlertPriceA activity;

    LoadInfoTask(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            activity.parseAlertInfo(params[0]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        activity.handler.sendEmptyMessage(ok ? 1 : 2);
    }
}
