/*
 * Handles the reply to a posted comment on B1009CommentA. It ends the progress state and
 * re-enables the submit button, shows any server message, and finishes the activity when the code
 * is "0".
 */
package com.zennoza.gold.b1009analyst.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the comment: the server's message is shown and a sent comment closes the screen.
 */
class CommentCallback implements Callback<RetrofitService.CommentAna> {
    private final B1009CommentA activity;

    CommentCallback(B1009CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.CommentAna result, Response response) {
        // Progress ends and the button is re-enabled before the finishing check, so both happen on
        // every reply.
        activity.onPostExecute();
        activity.submitButton.setClickable(true);
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        // Only code "0" closes the screen. Any other code keeps the typed text so the user can
        // retry.
        if ("0".equals(result.code)) {
            activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Failure clears the progress state and the button lock as success does, but leaves the
        // screen open.
        activity.onPostExecute();
        activity.submitButton.setClickable(true);
        MyToasts.showAfterNetFail(activity, "评论发送失败");
    }
}
