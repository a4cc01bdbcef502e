/*
 * Volley error callback of the detail request. Volley delivers it on the main thread, so it
 * touches the activity's views directly, and it ignores the kind of error.
 */
package com.zennoza.gold.exchange.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The exchange detail failed: stop the spinner and say so.
 */
class DetailErrorListener implements Response.ErrorListener {
    private final ExchangeDetail activity;

    DetailErrorListener(ExchangeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
