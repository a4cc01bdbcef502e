package com.zennoza.gold.b1004topic.ui;

import android.view.View;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * The follow button of a topic: follows it, or unfollows a followed topic (logged-in users only).
 */
class FollowClickListener implements View.OnClickListener {
    private final B1004TopicInfoA activity;

    FollowClickListener(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserStateConfig.getUserState(activity)) {
            return;
        }
        if (activity.isFollowed) {
            activity.removeTopic();
        } else {
            activity.followTopic();
        }
    }
}
