/*
 * Applies the reply to a follow or unfollow on a question row of B1004TopicInfoA. The row comes
 * from qaList when the static topicType is "1" and from qaListNew otherwise; flag, fixed at
 * request time, decides the new state rather than the row's current mark.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicListDateQA;
import com.zennoza.gold.b1004topic.data.TopicListQuestion;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to following ("1") or unfollowing ("0") the question in row position: its follow mark and
 * count change.
 */
class QuestionFollowCallback implements Callback<RetrofitService.TopicQuestionFollow> {
    private final B1004TopicInfoA activity;
    private final int position;
    private final String flag;

    QuestionFollowCallback(B1004TopicInfoA activity, int position, String flag) {
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void success(RetrofitService.TopicQuestionFollow result, Response response) {
        List<TopicListDateQA> list = "1".equals(B1004TopicInfoA.topicType) ? activity.qaList : activity.qaListNew;
        if (activity.isFinishing() || result == null || list == null) {
            return;
        }
        // Out-of-range positions and rows without a question fall to the message branch like a
        // rejected code.
        if ("0".equals(result.code) && position < list.size() && list.get(position).question != null) {
            TopicListQuestion question = list.get(position).question;
            // Flag "1" sets followFlag to "follow" and passes +1 to TopicCounts.plus; any other
            // flag, such as "0", clears the mark and passes -1.
            boolean follow = "1".equals(flag);
            question.followFlag = follow ? "follow" : "";
            question.followCount = TopicCounts.plus(question.followCount, follow ? 1 : -1);
            activity.adapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "操作失败");
    }
}
