package com.zennoza.gold.b1002price.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.zennoza.gold.a0000.tools.Nettools;

import java.util.List;

/**
 * List task of a price page. The subclass names the list it loads in "from" (onPreExecute) and
 * hands its work to "mythis": for a price list page (LIST_TASK_PRICE_FRAGMENT) the quotes of the
 * page's codes are loaded in the background, and afterwards the spinner stops and the page redraws
 * (message 902).
 */
abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected int from;
    protected final Worker<Params, Result> mythis;

    interface Worker<P, R> {
        R doInBackground(P[] params);

        void onPostExecute(R result);
    }

    @SuppressWarnings("unchecked")
    BaseTask(Fragment fragment) {
        this.mythis = (Worker<Params, Result>) (Worker<?, ?>) new PriceListWorker(this, fragment);
    }

    private static final class PriceListWorker implements Worker<Object, Object> {
        private final BaseTask<?, ?, ?> task;
        private final Fragment fragment;

        PriceListWorker(BaseTask<?, ?, ?> task, Fragment fragment) {
            this.task = task;
            this.fragment = fragment;
        }

        @Override
        public Object doInBackground(Object[] params) {
            if (task.from != Nettools.LIST_TASK_PRICE_FRAGMENT || !(fragment instanceof Pricelist_fragments)) {
                return null;
            }
            Pricelist_fragments page = (Pricelist_fragments) fragment;
            page.updateData((String) params[0]);
            return page.listData;
        }

        @Override
        public void onPostExecute(Object result) {
            if (!(fragment instanceof Pricelist_fragments) || fragment.getActivity() == null) {
                return;
            }
            Pricelist_fragments page = (Pricelist_fragments) fragment;
            if (page.swipeLayout != null) {
                page.swipeLayout.setRefreshing(false);
            }
            if (result instanceof List) {
                page.sendMessagewhat(902);
            }
        }
    }
}
