/*
 * Click listener on the subscriptions screen that starts RssOrderCenterA from that activity; the
 * tapped view is not used.
 */
package com.zennoza.gold.m1010.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the subscription centre to choose magazines.
 */
class OrderCenterClickListener implements View.OnClickListener {
    private final RssOrderedListA activity;

    OrderCenterClickListener(RssOrderedListA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RssOrderCenterA.class));
    }
}
