/*
 * Applies an expert-list reply to FxsAnalystListA by refilling its analysts list in place and
 * notifying the adapter that was built over that list.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The analysts replace the shown ones (in the same list the adapter shows).
 */
class AnalystListCallback implements Callback<RetrofitService.AnalystList> {
    private final FxsAnalystListA activity;

    AnalystListCallback(FxsAnalystListA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.AnalystList result, Response response) {
        // The reply is ignored if the activity is finishing or the body is null.
        if (activity.isFinishing() || result == null) {
            return;
        }
        // The list is cleared and refilled rather than replaced, because AnalystListAdapter was
        // handed this same list object.
        if ("0".equals(result.code) && result.data != null) {
            activity.analysts.clear();
            activity.analysts.addAll(result.data);
            activity.adapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failure keeps the analysts already shown.
        Toast.makeText(activity, "专家列表加载失败", Toast.LENGTH_SHORT).show();
    }
}
