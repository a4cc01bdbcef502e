/*
 * Reads the balance off the main thread and stores it on the screen in onPostExecute. It is then
 * shown through message 1 rather than directly, and the progress bar stays until that message
 * hides it.
 */
package com.zennoza.gold.m2005.ui;

import android.os.AsyncTask;
import android.view.View;

/**
 * Reads the practice account's balance and shows it (message 1).
 */
class AccountTask extends AsyncTask<Void, Void, String> {
    private final M2005PersonalCenter activity;

    AccountTask(M2005PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.repository.getBalance();
    }

    @Override
    protected void onPostExecute(String balance) {
        activity.balance = balance;
        activity.handler.sendEmptyMessage(1);
    }
}
