/*
 * Retrofit callback for one like request, created with the liked row's position. On success it
 * edits the cached TopicItemData in place and lets the adapter rebind, so the icon and count
 * change without reloading the list.
 */
package com.zennoza.gold.b1000tab.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1004topic.data.TopicItemData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of liking the topic at position: the topic counts one more like and shows as liked.
 */
class TopicParseCallback implements Callback<RetrofitService.ParseTopic> {
    private final Tab04TopicA activity;
    private final int position;

    TopicParseCallback(Tab04TopicA activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.ParseTopic result, Response response) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        // The position was taken when the request was sent; the size check covers a list that has
        // since been replaced by a shorter one.
        if ("0".equals(result.code) && activity.topicItems != null && position < activity.topicItems.size()) {
            TopicItemData item = activity.topicItems.get(position);
            item.hasParse = "parsed";
            try {
                // Worked example: good "12" becomes "13". A non-number such as "" or null makes
                // parseInt throw NumberFormatException, and the count becomes "1".
                item.good = String.valueOf(Integer.parseInt(item.good) + 1);
            } catch (NumberFormatException e) {
                item.good = "1";
            }
            activity.topicAdapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            // Shown only when the server sent a message; a non-zero code without msg changes
            // nothing.
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(activity, "点赞失败", Toast.LENGTH_SHORT).show();
    }
}
