/*
 * Runs a fragment's network fetch on a background thread and then merges or publishes the result
 * on the main thread. Each instance has exactly one of the two fragment fields set, and that field
 * chooses the path through onPreExecute, doInBackground and onPostExecute. On the K-line path,
 * fetched bars are added to LineKline_StockF's static klineList. Message 902 is then posted to the
 * static handler so the chart redraws, and the next periodic fetch may be scheduled. A fetch that
 * throws reports 900 instead, on either path.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.AsyncTask;

import com.zennoza.gold.b1002price.data.KData;

/**
 * Holds a strong reference to the fragment until the task finishes. Made for a LineKline_StockF
 * (K-line bars) or for a Line_time_Fragment (the time line, timeFragment); the other field is
 * null.
 */
class GetTCPDataTask extends AsyncTask<String, Void, Void> {

    final LineKline_StockF fragment;
    final Line_time_Fragment timeFragment;

    /**
     * Set on the worker thread only when the K-line fetch throws. onPostExecute reads it so that a
     * failed load skips the merge into klineList.
     */
    private boolean loadFailed;

    GetTCPDataTask(LineKline_StockF klineStockF) {
        fragment = klineStockF;
        timeFragment = null;
    }

    GetTCPDataTask(Line_time_Fragment fragment) {
        this.fragment = null;
        this.timeFragment = fragment;
    }

    @Override
    protected Void doInBackground(String... ex_code_type) {
        if (timeFragment != null) {
            try {
                timeFragment.updateData(ex_code_type[0], ex_code_type[1]);
            } catch (Exception e) {
                e.printStackTrace();
                timeFragment.sendMessagewhat(900);
            }
            return null;
        }

        try {

            fragment.updateData(ex_code_type[0], ex_code_type[1],
                    ex_code_type[2]);
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
            // Reported through the class-wide static handler, not through the fragment instance.
            LineKline_StockF.handler.sendEmptyMessage(900);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (timeFragment != null) {
            if (timeFragment.getActivity() != null) {
                timeFragment.loadDataListener.onPostExecute();
                timeFragment.sendMessagewhat(902);
            }
            return;
        }

        // A fragment that is no longer attached to an activity is skipped entirely, so no redraw,
        // listener callback or refresh scheduling happens.
        if (fragment.getActivity() != null) {
            // handler开启
            if (!loadFailed && fragment.list4Net != null) {
                // If klineList already has bars, the fetched bars are appended after them.
                // Otherwise the fetched list object itself becomes the shared list. isChangeDate
                // is set in both cases because showView, run by the 902 message below, draws
                // nothing while the flag is false.
                if (LineKline_StockF.klineList != null && LineKline_StockF.klineList.size() >= 1) {

                    // 打开洗牌开关
                    LineKline_StockF.isChangeDate = true;

                    LineKline_StockF.klineList.addAll(fragment.list4Net);
                } else {
                    // 打开洗牌开关
                    LineKline_StockF.isChangeDate = true;
                    LineKline_StockF.klineList = fragment.list4Net;
                }
            }


            LineKline_StockF.handler.sendEmptyMessage(902);

            fragment.loadDataListener.onPostExecute();

            // The newest bar's start time becomes timeParameter. updateData sends it as befortime
            // on the next fetch, and it also stops onPreExecute from notifying the loading
            // listener again.
            if (LineKline_StockF.klineList != null && LineKline_StockF.klineList.size() > 0) {

                fragment.timeParameter = LineKline_StockF.klineList.get(LineKline_StockF.klineList.size() - 1)
                        .getK_timeLong();

            }

            // The refresh chain feeds itself. handlerRefresh starts a new task after isRefreshTime
            // ms, and that task's onPostExecute posts the next delay. The chain stops once onPause
            // clears isRefreshData and removes the pending message.
            if (LineKline_StockF.isRefreshData) {
                // handlerRefresh开启

                fragment.handlerRefresh.sendEmptyMessageDelayed(
                        LineKline_StockF.DATASUCCESS_REFRESH,
                        LineKline_StockF.isRefreshTime);

            }


        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (timeFragment != null) {
            timeFragment.loadDataListener.onPreExecute();
            return;
        }

        // The loading listener is told only about the first K-line load, while timeParameter still
        // holds its initial "0"; later refreshes run without it.
        if ("0".equals(fragment.timeParameter)) {
            fragment.loadDataListener.onPreExecute();
        }
    }

}
