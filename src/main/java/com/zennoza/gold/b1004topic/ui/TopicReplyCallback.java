/*
 * Receives one answer's replies for the answer screen; position is that answer's index in
 * answerList, captured when the request was made.
 */
package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The replies of the answer in row position replace that answer's reply group.
 */
class TopicReplyCallback implements Callback<RetrofitService.TopicListR> {
    private final B1004TopicInfoCommentA activity;
    private final int position;

    TopicReplyCallback(B1004TopicInfoCommentA activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.TopicListR result, Response response) {
        // Skips the update if the screen is closing, the groups list is gone, the server reports a
        // failure, or position no longer falls within replyListGroups.
        if (activity.isFinishing() || activity.replyListGroups == null || result == null
                || !"0".equals(result.code) || result.data == null || position >= activity.replyListGroups.size()) {
            return;
        }
        // set replaces the empty group that was added with the answer, keeping the list's length
        // in step with answerList.
        activity.replyListGroups.set(position, result.data);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // the answer keeps showing no replies
    }
}
