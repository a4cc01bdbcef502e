/*
 * Runs on the thread that created it. For message 1 it hides the progress bar, shows the balance
 * AccountTask stored, and refreshes the pager.
 */
package com.zennoza.gold.m2005.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1: the account was read; show the balance and the order pages anew.
 */
class AccountHandler extends Handler {
    private final M2005PersonalCenter activity;

    AccountHandler(M2005PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressBar.setVisibility(View.GONE);
            activity.balanceText.setText(activity.balance);
            if (activity.pager.getAdapter() != null) {
                // The adapter returns POSITION_NONE, so this recreates both order pages and each
                // one re-reads the orders.
                activity.pager.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
