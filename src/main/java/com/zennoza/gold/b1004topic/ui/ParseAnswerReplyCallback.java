/*
 * Applies the reply to a like on an answer row of B1004TopicInfoCommentA's answerList: on code "0"
 * with position in range the answer is marked "parsed", its good count goes through
 * TopicCounts.plus with +1 and the adapter redraws.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicListDateA;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking the answer in row position: it is counted and shows as liked.
 */
class ParseAnswerReplyCallback implements Callback<RetrofitService.ParseAnswer> {
    private final B1004TopicInfoCommentA activity;
    private final String ownerId;
    private final int position;

    ParseAnswerReplyCallback(B1004TopicInfoCommentA activity, String ownerId, int position) {
        this.activity = activity;
        this.ownerId = ownerId;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.ParseAnswer result, Response response) {
        if (activity.isFinishing() || result == null || activity.answerList == null) {
            return;
        }
        // A rejected code, or a position no longer inside answerList, shows the server message
        // instead when present; position 4 with three answers changes nothing.
        if ("0".equals(result.code) && position < activity.answerList.size()) {
            TopicListDateA answer = activity.answerList.get(position);
            answer.parseFlag = "parsed";
            answer.good = TopicCounts.plus(answer.good, 1);
            activity.adapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
