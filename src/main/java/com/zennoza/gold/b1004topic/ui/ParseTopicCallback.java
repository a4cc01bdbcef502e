/*
 * Applies the reply to a like on the topic shown by B1004TopicInfoA: code "0" passes the
 * activity's goodCount to TopicCounts.plus with +1, swaps parsedIcon to the liked drawable and
 * redraws the adapter if one exists; any other code shows the server message.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking the topic: the like is counted and the hand shows as liked.
 */
class ParseTopicCallback implements Callback<RetrofitService.ParseTopic> {
    private final B1004TopicInfoA activity;

    ParseTopicCallback(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.ParseTopic result, Response response) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        if ("0".equals(result.code)) {
            activity.goodCount = TopicCounts.plus(activity.goodCount, 1);
            activity.parsedIcon.setImageResource(R.drawable.gold_hand_parsed);
            // The count is stored either way; only the redraw needs an adapter.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
