package com.zennoza.gold.m1010.ui;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer to recording a subscription change; the change is already kept on the device, so the
 * answer is only logged.
 */
class RecordOrderCallback implements Callback<ApiClient.Result> {
    private final RssDetailA activity;

    RecordOrderCallback(RssDetailA activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiClient.Result result, Response response) {
        MyApplication.logger.log("recordOrder -> " + (result == null ? null : result.code));
    }

    @Override
    public void failure(RetrofitError error) {
        MyApplication.logger.log("recordOrder failed");
    }
}
