/*
 * Applies the loaded replies of one comment on the vote screen. position indexes both
 * activity.replyLists and activity.commentList, so these two lists must stay aligned. On success
 * the reply slot is replaced and the comment is marked open. Then a pending local reply is added,
 * or else the adapter is refreshed. A failure only ends the refresh or load indicator.
 */
package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The replies of the comment in row position replace its placeholder and show opened; a reply
 * sent before they were loaded is then added.
 */
class CommentReplayCallback implements Callback<RetrofitService.VoteCommentReplay> {
    private final B1006VoteA activity;
    private final int position;

    CommentReplayCallback(B1006VoteA activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void success(RetrofitService.VoteCommentReplay result, Response response) {
        // Stops when the screen is closing or the lists changed since the request. For example,
        // position 3 with only 3 lists left would be out of range.
        if (activity.isFinishing() || activity.replyLists == null || position < 0
                || position >= activity.replyLists.size()) {
            return;
        }
        activity.finishRefreshOrLoad();
        if (result != null && "0".equals(result.code) && result.data != null && result.data.size() > 0) {
            // Only a successful, non-empty reply replaces the slot, and it stores a copy of
            // result.data. An empty reply leaves the existing placeholder in place.
            activity.replyLists.set(position, new ArrayList<VoteCommentReplayData>(result.data));
            activity.commentList.get(position).replayCountFlag = "open";
        }
        // A non-empty pending reply goes through addLocalReply instead of the plain adapter
        // refresh below.
        if (activity.pendingReply != null && !"".equals(activity.pendingReply)) {
            activity.addLocalReply(activity.pendingReply);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.finishRefreshOrLoad();
    }
}
