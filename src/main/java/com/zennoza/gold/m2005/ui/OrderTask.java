package com.zennoza.gold.m2005.ui;

import android.os.AsyncTask;

import com.zennoza.gold.m2005.model.OrderRequest;

/**
 * Books the order in the practice account (its amount leaves the balance) and reports the
 * outcome through the handler (message 6).
 */
class OrderTask extends AsyncTask<OrderRequest, Void, Boolean> {
    private final M2005MainA activity;

    OrderTask(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.onLoadStart();
    }

    @Override
    protected Boolean doInBackground(OrderRequest... params) {
        return activity.repository.addOrder(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        activity.onLoadComplete();
        if (ok) {
            activity.balance = activity.repository.getBalance();
        }
        activity.handler.obtainMessage(6, ok ? "下单成功！" : "下单失败：余额不足！").sendToTarget();
    }
}
