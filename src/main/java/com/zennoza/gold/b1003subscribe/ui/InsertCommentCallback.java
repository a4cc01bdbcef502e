/*
 * Handles the server reply after B1003NewsCommentA posts a plain news comment: success and failure
 * both end the activity's pending state through onPostExecute, then the reply decides whether to
 * toast and close.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the sent comment: the server's message is shown; a posted comment closes the screen.
 */
class InsertCommentCallback implements Callback<RetrofitService.InsertCommentNews> {
    private final B1003NewsCommentA activity;

    InsertCommentCallback(B1003NewsCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.InsertCommentNews result, Response response) {
        // Called before the finishing and null checks, so the pending state ends even when the
        // reply is discarded.
        activity.onPostExecute();
        if (activity.isFinishing() || result == null) {
            return;
        }
        if (result.msg != null && !"".equals(result.msg)) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        // Code "0" is the only success case; the box is emptied and the keyboard hidden with the
        // box's window token before finish.
        if ("0".equals(result.code)) {
            activity.commentInput.setText("");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
            activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.onPostExecute();
        MyToasts.showAfterNetFail(activity, "评论发送失败");
    }
}
