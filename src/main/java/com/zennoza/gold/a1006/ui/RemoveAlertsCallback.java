/*
 * Handles answers to removal requests and branches on the held activity's type. A code other than
 * "0" goes through failure(null), so both error paths show the same toast.
 */
package com.zennoza.gold.a1006.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer to removing an alert (the alert list reloads) or to clearing the alert messages (the
 * message box empties).
 */
class RemoveAlertsCallback implements Callback<ApiClient.Result> {
    private final Activity activity;

    RemoveAlertsCallback(AlertBoxA activity) {
        this.activity = activity;
    }

    RemoveAlertsCallback(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiClient.Result result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        if (result == null || !"0".equals(result.code)) {
            failure(null);
            return;
        }
        if (activity instanceof AlertBoxA) {
            ((AlertBoxA) activity).requestPriceAlerts();
            return;
        }
        MessageBoxA box = (MessageBoxA) activity;
        // The message box empties in place, clearing both the raw messages and their day groups.
        // The adapter is then notified because it reads alertGroups directly.
        if (box.alertPrices != null) {
            box.alertPrices.clear();
        }
        if (box.alertGroups != null) {
            box.alertGroups.clear();
        }
        box.adapter.notifyDataSetChanged();
        box.clearAllLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "已清空预警消息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failure(RetrofitError error) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
