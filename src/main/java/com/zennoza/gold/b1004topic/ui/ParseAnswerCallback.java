/*
 * Applies the reply to a like on an answer in B1004TopicInfoA: the row is looked up in qaList when
 * the static topicType is "1" and in qaListNew otherwise, and only a code "0" reply for a row
 * still in range with an answer marks it "parsed" and passes its good count to TopicCounts.plus
 * with +1.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicListComment;
import com.zennoza.gold.b1004topic.data.TopicListDateQA;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking the answer in row position of the shown list: it is counted and shows as liked.
 */
class ParseAnswerCallback implements Callback<RetrofitService.ParseAnswer> {
    private final B1004TopicInfoA activity;
    private final String ownerId;
    private final int position;

    ParseAnswerCallback(B1004TopicInfoA activity, String ownerId, int position) {
        this.activity = activity;
        this.ownerId = ownerId;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.ParseAnswer result, Response response) {
        List<TopicListDateQA> list = "1".equals(B1004TopicInfoA.topicType) ? activity.qaList : activity.qaListNew;
        if (activity.isFinishing() || result == null || list == null) {
            return;
        }
        // A position past the list's end, or a row without an answer, falls through to the message
        // toast just as a rejected code does.
        if ("0".equals(result.code) && position < list.size() && list.get(position).comment != null) {
            TopicListComment answer = list.get(position).comment;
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
