/*
 * Retrofit callback for the topic-list request. Both outcomes clear isRefreshing and stop the
 * swipe spinner first, so a finishing screen or an empty reply still ends the refresh.
 */
package com.zennoza.gold.b1000tab.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Topic list of the topic tab; ends the refresh in both outcomes.
 */
class TopicItemCallback implements Callback<RetrofitService.TopicItem> {
    private final Tab04TopicA activity;

    TopicItemCallback(Tab04TopicA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicItem result, Response response) {
        activity.isRefreshing = false;
        activity.refreshLayout.setRefreshing(false);
        // After the reset, a finishing activity or a null body leaves the data untouched.
        if (activity.isFinishing() || result == null) {
            return;
        }
        // Code "0" means success, and the list is replaced as a whole, not appended. Any other
        // code shows the server's msg.
        if ("0".equals(result.code) && result.topicItemData != null) {
            activity.topicItems = result.topicItemData;
            activity.topicAdapter.notifyDataSetChanged();
        } else {
            MyToasts.showAfterNetFail(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.isRefreshing = false;
        activity.refreshLayout.setRefreshing(false);
        MyToasts.showAfterNetFail(activity, "话题加载失败");
    }
}
