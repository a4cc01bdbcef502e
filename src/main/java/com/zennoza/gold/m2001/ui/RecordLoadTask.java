/*
 * Uploads the finished game's product, period and profit through the activity's data loader off
 * the main thread. It only reports back to the player when the save fails.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Saves the finished game's result (product, period, profit in percent) to the player's games.
 */
class RecordLoadTask extends AsyncTask<Void, Void, Boolean> {
    private final M2001KGameA activity;
    private final String code;
    private final String period;
    private final String profit;

    RecordLoadTask(M2001KGameA activity) {
        this.activity = activity;
        // Values are read on the main thread when the task is built, so later changes to the
        // activity's fields cannot alter what is saved.
        this.code = activity.contractCode;
        this.period = activity.playedPeriod;
        this.profit = String.valueOf(activity.profitPercent);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.dataLoader.saveRecord(code, period, profit);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // A failure toast is skipped once the activity is finishing, since it would belong to a
        // closing screen.
        if (!ok && !activity.isFinishing()) {
            Toast.makeText(activity, "成绩保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
