package com.zennoza.gold.a1006.fragment;

import android.os.AsyncTask;

/**
 * Loads the candles of a period (params: exchange, code, period) and shows them; the host hears
 * the progress and whether candles came.
 */
class KlineTask extends AsyncTask<String, Void, Void> {
    private final Line_k_Fragment fragment;

    KlineTask(Line_k_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.listener != null) {
            fragment.listener.showProgress();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        fragment.loadKline(params[0], params[1], params[2]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.listener == null) {
            return;
        }
        fragment.listener.hideProgress();
        if (Line_k_Fragment.candles != null && Line_k_Fragment.candles.size() > 0) {
            Line_k_Fragment.refreshCandles();
            fragment.listener.onLoadSuccess();
        } else {
            fragment.listener.onLoadFail();
        }
    }
}
