/*
 * Mirrors the detail failure path for the list screen. It stops the pull-to-refresh spinner and
 * shows a short network toast, whatever the error.
 */
package com.zennoza.gold.exchange.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The exchange list failed: stop the spinner and say so.
 */
class ListErrorListener implements Response.ErrorListener {
    private final ExchangeA activity;

    ListErrorListener(ExchangeA activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
