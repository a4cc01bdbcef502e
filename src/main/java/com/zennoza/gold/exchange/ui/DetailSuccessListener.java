/*
 * Volley success callback of the detail request; passes the raw response string to the activity's
 * parser unchanged.
 */
package com.zennoza.gold.exchange.ui;

import com.android.volley.Response;

/**
 * The exchange detail arrived: parse it.
 */
class DetailSuccessListener implements Response.Listener<String> {
    private final ExchangeDetail activity;

    DetailSuccessListener(ExchangeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.parseDetail(response);
    }
}
