package com.zennoza.gold.b1006saidvote.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1006saidvote.data.VoteCommentData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Two replies of the comment service. From the comment screen (a new comment): on success the
 * vote screen gets the text and the new comment's id ("content4edit", "content_return_id"; the
 * server's message when it is a number, else "0") and the screen closes. From the vote screen (a
 * like on the comment in row position): the like is counted and shown on the hand and count.
 */
class CommentVoteCallback implements Callback<RetrofitService.CommentVote> {
    private B1006CommentA commentActivity;
    private String content;
    private B1006VoteA voteActivity;
    private ImageView icon;
    private String option;
    private int position;
    private TextView countView;

    CommentVoteCallback(B1006CommentA activity, String content) {
        this.commentActivity = activity;
        this.content = content;
    }

    CommentVoteCallback(B1006VoteA activity, ImageView icon, String option, int position, TextView countView) {
        this.voteActivity = activity;
        this.icon = icon;
        this.option = option;
        this.position = position;
        this.countView = countView;
    }

    @Override
    public void success(RetrofitService.CommentVote result, Response response) {
        if (commentActivity != null) {
            commentSent(result);
        } else {
            commentLiked(result);
        }
    }

    private void commentSent(RetrofitService.CommentVote result) {
        commentActivity.onPostExecute();
        commentActivity.sendButton.setClickable(true);
        if (commentActivity.isFinishing() || result == null) {
            return;
        }
        if ("0".equals(result.code)) {
            String id = result.msg != null && result.msg.matches("\\d+") ? result.msg : "0";
            Intent data = new Intent();
            data.putExtra("content4edit", content);
            data.putExtra("content_return_id", id);
            commentActivity.setResult(Activity.RESULT_OK, data);
            commentActivity.finish();
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(commentActivity, result.msg);
        }
    }

    private void commentLiked(RetrofitService.CommentVote result) {
        if (voteActivity.isFinishing() || result == null || voteActivity.commentList == null) {
            return;
        }
        if ("0".equals(result.code) && position >= 0 && position < voteActivity.commentList.size()) {
            VoteCommentData comment = voteActivity.commentList.get(position);
            comment.goodCount = VoteCounts.plus(comment.goodCount, 1);
            countView.setText(comment.goodCount);
            icon.setSelected(true);
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(voteActivity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (commentActivity != null) {
            commentActivity.onPostExecute();
            commentActivity.sendButton.setClickable(true);
            MyToasts.showAfterNetFail(commentActivity, "发送失败");
        } else {
            MyToasts.showAfterNetFail(voteActivity, "点赞失败");
        }
    }
}
