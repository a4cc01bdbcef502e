/*
 * Receives the Retrofit result of the password-reset request for B1005UserRetrievePwdA. Both
 * outcomes first close the progress dialog. A server reply goes to handleRetrieveResult unless the
 * screen is finishing, and a network failure only shows a toast.
 */
package com.zennoza.gold.b1005myslef.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the new password; on success the account is kept and the screen closes.
 */
class RetrievePwdCallback implements Callback<RetrofitService.RetrievePwdDate> {
    private final B1005UserRetrievePwdA activity;

    RetrievePwdCallback(B1005UserRetrievePwdA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.RetrievePwdDate result, Response response) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        // A reply that arrives after the user left the screen is dropped, so handleRetrieveResult
        // never runs on a closing activity.
        if (!activity.isFinishing()) {
            activity.handleRetrieveResult(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        MyToasts.showAfterNetS(activity, "网络连接异常");
    }
}
