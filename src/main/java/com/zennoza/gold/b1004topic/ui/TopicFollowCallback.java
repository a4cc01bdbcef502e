package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the follow button: on success the topic is followed: the topic is added to the user's topics and the button shows the new state.
 */
class TopicFollowCallback implements Callback<RetrofitService.TopicFollow> {
    private final B1004TopicInfoA activity;

    TopicFollowCallback(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicFollow result, Response response) {
        activity.followButton.setClickable(true);
        if (activity.isFinishing() || result == null) {
            return;
        }
        if ("0".equals(result.code)) {
            activity.isFollowed = true;
            UserStateConfig.addFollowTopic(activity, activity.topicId);
            activity.updateFollowView();
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.followButton.setClickable(true);
        MyToasts.showAfterNetFail(activity, "操作失败");
    }
}
