/*
 * Handles the server reply after B1006CommentA sends a reply to another user. In every case the
 * progress ends and the send button becomes clickable again. Code "0" returns RESULT_OK with the
 * sent text and replyToUserId, then finishes. A non-empty server message is toasted first, and a
 * network failure shows a send error.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to a sent reply: on success the vote screen gets the text and the user replied to
 * ("content4edit", "touserid") and this screen closes.
 */
class CommentReplyCallback implements Callback<RetrofitService.CommentVote> {
    private final B1006CommentA activity;
    private final String content;

    CommentReplyCallback(B1006CommentA activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void success(RetrofitService.CommentVote result, Response response) {
        activity.onPostExecute();
        // Runs before any early return, so the button is usable again even when the result is null
        // or the screen is closing.
        activity.sendButton.setClickable(true);
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        // Only code "0" counts as success. Any other code leaves the screen open, so the user can
        // send again.
        if ("0".equals(result.code)) {
            Intent data = new Intent();
            data.putExtra("content4edit", content);
            data.putExtra("touserid", activity.replyToUserId);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.onPostExecute();
        activity.sendButton.setClickable(true);
        MyToasts.showAfterNetFail(activity, "发送失败");
    }
}
