package com.zennoza.gold.b1003subscribe.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1003subscribe.data.ColumnSingerData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The column's own entry fills what the intent lacked: its description, image and title, shown in
 * the list header.
 */
class SingerCallback implements Callback<RetrofitService.ColumnSinger> {
    private final B1003SubscribeSpecialA activity;

    SingerCallback(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.ColumnSinger result, Response response) {
        if (activity.isFinishing() || result == null || !"0".equals(result.code)
                || result.data == null || result.data.size() == 0) {
            return;
        }
        ColumnSingerData singer = result.data.get(0);
        activity.columnNotice = singer.notes;
        activity.columnImageUrl = singer.imageUrl;
        if (activity.columnTitle == null || "".equals(activity.columnTitle)) {
            activity.columnTitle = singer.title;
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // the header keeps what the intent gave
    }
}
