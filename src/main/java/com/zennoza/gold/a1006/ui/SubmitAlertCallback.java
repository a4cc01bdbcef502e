/*
 * Reports the outcome of saving an alert with a toast and closes the editor only when the code is
 * "0".
 */
package com.zennoza.gold.a1006.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer to saving the alert: on success the screen closes.
 */
class SubmitAlertCallback implements Callback<ApiClient.Result> {
    private final AlertPriceA activity;

    SubmitAlertCallback(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiClient.Result result, Response response) {
        if (result != null && "0".equals(result.code)) {
            Toast.makeText(activity, "预警设置成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // The server's message is preferred; a null result, or a null or empty message, falls
            // back to the generic text.
            Toast.makeText(activity, result != null && result.msg != null && result.msg.length() > 0 ? result.msg
                    : "预警设置失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A network or conversion error keeps the editor open, so the same input can be sent
        // again.
        Toast.makeText(activity, "预警设置失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
