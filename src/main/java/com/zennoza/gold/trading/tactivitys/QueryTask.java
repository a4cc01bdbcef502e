package com.zennoza.gold.trading.tactivitys;

import android.os.AsyncTask;

import com.zennoza.gold.trading.util.TradeConnection;

import java.util.ArrayList;

/**
 * Loads the closed trades of one day (params[0], null or "" for today) from the trade server and
 * shows them; null records when the server cannot be reached.
 */
class QueryTask extends AsyncTask<String, Void, ArrayList<String>> {
    private final Tab_HistoryA activity;

    QueryTask(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return new TradeConnection(activity.getApplicationContext(), activity.marketCode)
                .getHistory(activity.username, params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> lines) {
        activity.rawRecords = lines;
        activity.refreshLayout.setRefreshing(false);
        activity.updateList();
    }
}
