/*
 * Handles the server reply after CommentSaidA posts a reply to an opinion. The progress always
 * ends and the send button is re-enabled. A non-empty server message is toasted, and code "0"
 * closes the screen. A network failure shows a send error instead.
 */
package com.zennoza.gold.b1006saidvote.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the posted text: the server's message is shown; a posted reply closes the screen.
 */
class CommentSaidCallback implements Callback<RetrofitService.CommentSaid> {
    private final CommentSaidA activity;

    CommentSaidCallback(CommentSaidA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.CommentSaid result, Response response) {
        activity.onPostExecute();
        activity.sendButton.setClickable(true);
        // A null result or a closing screen stops here, after the button was already re-enabled.
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        // A code other than "0" keeps the screen open with its input, so the user can resend.
        if ("0".equals(result.code)) {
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
