/*
 * Handles one page of the user's topics. It appends the page to the activity's list, records the
 * last id as the start of the next request, updates the total text and hides the empty view. It
 * marks loading done when the page is short.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the topics the user took part in: appended to the list, the last id becomes the next
 * page's start, the total is shown; a short page means everything is loaded.
 */
class FollowTopicCallback implements Callback<RetrofitService.FollowTopic> {
    private final B1005MyPartTopic_A activity;

    FollowTopicCallback(B1005MyPartTopic_A activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.FollowTopic result, Response response) {
        // Returns without calling finishLoading when the screen is closing or its list is gone.
        if (activity.isFinishing() || activity.topics == null) {
            return;
        }
        activity.finishLoading();
        List<FollowTopicData> data = result == null ? null : result.data;
        // An error code, a missing body or an empty page shows the empty state, with the server
        // message, or "" when there is no body at all.
        if (result == null || !"0".equals(result.code) || data == null || data.size() == 0) {
            activity.showEmptyState(result == null ? "" : result.msg);
            return;
        }
        activity.topics.addAll(data);
        // The id of the page's last item becomes the start for the next page.
        activity.lastTopicId = data.get(data.size() - 1).id;
        // The total is taken only from the first item; when it is null, the previous count stays.
        if (data.get(0).total != null) {
            activity.partCount = data.get(0).total;
        }
        activity.countText.setText("您共参与了 " + activity.partCount + " 个话题");
        activity.emptyLayout.setVisibility(View.GONE);
        // Example: a page of 7 items sets allLoaded, while a page of exactly 10 leaves more pages
        // possible.
        if (data.size() < 10) {
            activity.allLoaded = true;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.finishLoading();
        MyToasts.showAfterNetFail(activity, "话题加载失败");
    }
}
