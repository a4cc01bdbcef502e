/*
 * Handles one page of answers for the question screen. It feeds answerList, replyListGroups and
 * the static B1004TopicInfoCommentA.listType, then asks the activity's handler to fetch replies.
 * Results that arrive while the screen is finishing, or once answerList is null, are dropped.
 */
package com.zennoza.gold.b1004topic.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicListDateA;
import com.zennoza.gold.b1004topic.data.TopicListDateR;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of answers to the question: appended with an empty reply group each, the last answer's
 * id becomes the next page's start (listType); answers with replies get them loaded. A short page
 * ends the list.
 */
class TopicCommentListCallback implements Callback<RetrofitService.TopicListA> {
    private static final int PAGE_SIZE = 10;
    private final B1004TopicInfoCommentA activity;

    TopicCommentListCallback(B1004TopicInfoCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicListA result, Response response) {
        if (activity.isFinishing() || activity.answerList == null) {
            return;
        }
        activity.stopRefreshing();
        activity.loadingLayout.setVisibility(View.GONE);
        // A null, failed or empty result leaves the lists as they are and lets handleListEnd
        // decide what to show, passing an empty message when there is no result at all.
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.handleListEnd(result == null ? "" : result.msg);
            return;
        }
        // first marks where this page starts, so only the new answers are checked for replies
        // below.
        int first = activity.answerList.size();
        for (TopicListDateA answer : result.data) {
            activity.answerList.add(answer);
            // Each answer gets an empty group at the same index, keeping replyListGroups the same
            // length as answerList for the adapter and TopicReplyCallback.
            activity.replyListGroups.add(new ArrayList<TopicListDateR>());
        }
        B1004TopicInfoCommentA.listType = result.data.get(result.data.size() - 1).id;
        // PAGE_SIZE is 10: a page of 7 answers sets noMoreData, while a full page of 10 leaves
        // paging on.
        if (result.data.size() < PAGE_SIZE) {
            activity.noMoreData = true;
        }
        // The list is redrawn before any reply loads start, so the answers appear first with no
        // replies under them.
        activity.adapter.notifyDataSetChanged();
        for (int i = first; i < activity.answerList.size(); i++) {
            String replies = activity.answerList.get(i).replayCount;
            if (replies != null && !"".equals(replies) && !"0".equals(replies)) {
                // Message what 1 carries the answer's index as arg1; answers whose replayCount is
                // null, empty or "0" are skipped.
                activity.handler.obtainMessage(1, i, 0).sendToTarget();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.answerList == null) {
            return;
        }
        activity.stopRefreshing();
        activity.loadingLayout.setVisibility(View.GONE);
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
