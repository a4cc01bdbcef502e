/*
 * Handles the server reply to a like on one reply on the vote screen. commentPos selects a list in
 * activity.replyLists, and replyPos selects a reply inside it. A successful like raises that
 * reply's goodCount by one through VoteCounts.plus, writes it to the passed count view and selects
 * the hand icon. Otherwise the server message is toasted, and a network failure shows a like
 * error.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking reply replyPos of comment commentPos: the like is counted and shown on the hand
 * and count.
 */
class ReplayVoteCallback implements Callback<RetrofitService.CommentVote> {
    private final B1006VoteA activity;
    private final ImageView icon;
    private final String option;
    private final int commentPos;
    private final int replyPos;
    private final TextView countView;

    ReplayVoteCallback(B1006VoteA activity, ImageView icon, String option, int commentPos, int replyPos, TextView countView) {
        this.activity = activity;
        this.icon = icon;
        this.option = option;
        this.commentPos = commentPos;
        this.replyPos = replyPos;
        this.countView = countView;
    }

    @Override
    public void success(RetrofitService.CommentVote result, Response response) {
        // Stops when the screen is closing, the result is missing or the reply lists are gone.
        if (activity.isFinishing() || result == null || activity.replyLists == null) {
            return;
        }
        // Both indexes are checked again because the lists may have changed while the request ran.
        // For example, commentPos 1 and replyPos 4 pass only if there are at least 2 lists and
        // list 1 has at least 5 replies. Otherwise the server message is shown, even when the code
        // was "0".
        if ("0".equals(result.code) && commentPos >= 0 && commentPos < activity.replyLists.size()
                && replyPos >= 0 && replyPos < activity.replyLists.get(commentPos).size()) {
            VoteCommentReplayData reply = activity.replyLists.get(commentPos).get(replyPos);
            // The model is updated as well as the view, so a row built again later shows the new
            // count.
            reply.goodCount = VoteCounts.plus(reply.goodCount, 1);
            countView.setText(reply.goodCount);
            // The selected state is what shows the hand as liked.
            icon.setSelected(true);
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
