/*
 * Applies the server reply to a follow toggle on the question shown at the top of
 * B1004TopicInfoCommentA, flipping the activity's followFlag and followCount only when the code is
 * "0" and showing any server message.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to following or unfollowing the question shown at the top: its follow mark and count
 * switch.
 */
class CommentQuestionFollowCallback implements Callback<RetrofitService.TopicQuestionFollow> {
    private final B1004TopicInfoCommentA activity;

    CommentQuestionFollowCallback(B1004TopicInfoCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicQuestionFollow result, Response response) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        if ("0".equals(result.code)) {
            // The new state is the opposite of the current flag: "follow" becomes "" with the
            // count passed to TopicCounts.plus with -1, anything else becomes "follow" with +1.
            boolean follow = !"follow".equals(activity.followFlag);
            activity.followFlag = follow ? "follow" : "";
            activity.followCount = TopicCounts.plus(activity.followCount, follow ? 1 : -1);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "操作失败");
    }
}
