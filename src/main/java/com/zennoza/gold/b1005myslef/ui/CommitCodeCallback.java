/*
 * Receives the reply to the verification-code check. Both outcomes first dismiss the activity's
 * progress dialog. A success is passed to handleCommitCodeResult, and a failure shows a network
 * toast.
 */
package com.zennoza.gold.b1005myslef.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the code check; a right code opens step two (the new password).
 */
class CommitCodeCallback implements Callback<RetrofitService.CommitCodeDate> {
    private final B1005UserRetrievePwdA activity;

    CommitCodeCallback(B1005UserRetrievePwdA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.CommitCodeDate result, Response response) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        // The result is handed on only while the activity is not finishing, so a closing screen is
        // not updated.
        if (!activity.isFinishing()) {
            activity.handleCommitCodeResult(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        MyToasts.showAfterNetS(activity, "网络连接异常");
    }
}
