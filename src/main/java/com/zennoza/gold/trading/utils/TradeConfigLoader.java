/*
 * Downloads the trading configuration on a background thread and hands the raw response to
 * TradeConfigManager for storage; no result reaches the UI thread.
 */
package com.zennoza.gold.trading.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;

public class TradeConfigLoader {
    private Context context;


    /**
     * Stores the context for the task, then runs the task on the shared thread pool so it can
     * overlap other AsyncTasks.
     */
    public void loadConfig(Context context){
        this.context = context;
        new ConfigLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
    }


    public class ConfigLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... values) {
            return fetchAndSaveConfig(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            onConfigLoaded(s);
        }

        protected String fetchAndSaveConfig(final Void[] params) {
            // The request and the storage both run off the main thread; the method returns null
            // regardless of the outcome.
            String result = NetworkUtils.request(SignUtil.getConfigParams(context));
            TradeConfigManager.getInstance().saveTradeConfig(context, result);
            return null;
        }

        protected void onConfigLoaded(String result){
            super.onPostExecute(result);
        }
    }
}
