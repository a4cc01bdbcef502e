/*
 * First step of loading B1004TopicInfoA's question list: stores which questions of the topic the
 * user follows in followQList, marks the check done, then calls loadData.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1004topic.data.TopicDataIsFollowQ;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The questions of this topic the user follows; then the question list is loaded (and marked).
 */
class FollowQCallback implements Callback<RetrofitService.TopicIsFollowQ> {
    private final B1004TopicInfoA activity;

    FollowQCallback(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicIsFollowQ result, Response response) {
        if (activity.isFinishing() || activity.qaList == null) {
            return;
        }
        // A rejected or empty reply still yields an empty list, so followQList is not left null on
        // this path.
        activity.followQList = result != null && "0".equals(result.code) && result.data != null
                ? result.data : new ArrayList<TopicDataIsFollowQ>();
        activity.followChecked = true;
        activity.loadData();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.qaList == null) {
            return;
        }
        // On failure followQList and followChecked are left untouched, but the list is still
        // loaded.
        activity.loadData();
    }
}
