package com.zennoza.gold.exchange.ui;

import com.android.volley.Response;

/**
 * The exchange list arrived: parse it into the groups.
 */
class ListSuccessListener implements Response.Listener<String> {
    private final ExchangeA activity;

    ListSuccessListener(ExchangeA activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.parseData(response);
    }
}
