package com.zennoza.gold.b1004topic.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the posted reply: the server's message is shown and a posted reply closes the screen;
 * otherwise the submit button can be used again.
 */
class ReplyCommentCallback implements Callback<RetrofitService.TopicComment> {
    private final B1004CommentA activity;

    ReplyCommentCallback(B1004CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.TopicComment result, Response response) {
        activity.onPostExecute();
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        if ("0".equals(result.code)) {
            activity.setResult(B1004CommentA.RESULT_OK);
            activity.finish();
        } else {
            activity.submitButton.setClickable(true);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.onPostExecute();
        activity.submitButton.setClickable(true);
        MyToasts.showAfterNetFail(activity, "发送失败");
    }
}
