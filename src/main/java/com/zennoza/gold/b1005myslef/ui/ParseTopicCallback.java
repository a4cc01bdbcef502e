/*
 * Handles the reply to a like on the topic at the given position. On code "0", it marks that topic
 * "parsed", adds one to its like count and redraws the list. Otherwise it shows the server
 * message, and a failed request shows a fixed toast.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of liking the topic at position: it counts one more like and shows as liked.
 */
class ParseTopicCallback implements Callback<RetrofitService.ParseTopic> {
    private final B1005MyPartTopic_A activity;
    private final int position;

    ParseTopicCallback(B1005MyPartTopic_A activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.ParseTopic result, Response response) {
        if (activity.isFinishing() || activity.topics == null || result == null) {
            return;
        }
        // The bound check guards against the list having changed size since the like was sent.
        if ("0".equals(result.code) && position < activity.topics.size()) {
            FollowTopicData topic = activity.topics.get(position);
            topic.hasParse = "parsed";
            try {
                // Example: "12" becomes "13". A null or non-numeric count makes parseInt throw
                // NumberFormatException, and the count is then set to "1".
                topic.good = String.valueOf(Integer.parseInt(topic.good) + 1);
            } catch (NumberFormatException e) {
                topic.good = "1";
            }
            activity.adapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(activity, "点赞失败", Toast.LENGTH_SHORT).show();
    }
}
