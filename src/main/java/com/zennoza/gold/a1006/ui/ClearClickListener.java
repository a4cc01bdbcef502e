/*
 * Passes a tap on the clear-all control to the activity's confirmClearAll; nothing is removed
 * here.
 */
package com.zennoza.gold.a1006.ui;

import android.view.View;

/**
 * "Clear all" asks first.
 */
class ClearClickListener implements View.OnClickListener {
    private final MessageBoxA activity;

    ClearClickListener(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmClearAll();
    }
}
