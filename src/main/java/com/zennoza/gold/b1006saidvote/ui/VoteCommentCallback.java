/*
 * Appends one page of comments to the screen and keeps replyLists at one entry per comment, so
 * both lists share indexes as VoteAdapter expects. It advances the page counters and sets
 * allLoaded once the server runs out of comments. A failure only ends the refresh and leaves
 * allLoaded and the counters as they were.
 */
package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1006saidvote.data.VoteCommentData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of comments: appended, each with a placeholder reply list; the next request asks for
 * the following page. A short or empty page means all comments are shown.
 */
class VoteCommentCallback implements Callback<RetrofitService.VoteComment> {
    /**
     * A page shorter than this ends loading: 7 comments set allLoaded, while 10 leave room for
     * another page.
     */
    private static final int PAGE_SIZE = 10;
    private final B1006VoteA activity;

    VoteCommentCallback(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.VoteComment result, Response response) {
        if (activity.isFinishing() || activity.commentList == null) {
            return;
        }
        activity.finishRefreshOrLoad();
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.allLoaded = true;
            activity.adapter.notifyDataSetChanged();
            return;
        }
        for (VoteCommentData comment : result.data) {
            activity.commentList.add(comment);
            // Each comment gets its own new list copied from placeholderReplies, so changing one
            // comment's replies leaves the other lists untouched.
            activity.replyLists.add(new ArrayList<VoteCommentReplayData>(activity.placeholderReplies));
        }
        activity.commentPage++;
        activity.commentOffset = activity.commentList.size();
        if (result.data.size() < PAGE_SIZE) {
            activity.allLoaded = true;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.commentList == null) {
            return;
        }
        activity.finishRefreshOrLoad();
    }
}
