/*
 * Receives the Retrofit result of the registration request for B1005UserRegisterA. Both outcomes
 * first close the progress dialog. A server reply goes to the activity's handleRegisterResult
 * unless the screen is finishing, and a network failure only shows a toast.
 */
package com.zennoza.gold.b1005myslef.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the registration; a registered account is kept and the screen closes.
 */
class RegisterCallback implements Callback<RetrofitService.RegisterDate> {
    private final B1005UserRegisterA activity;

    RegisterCallback(B1005UserRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.RegisterDate result, Response response) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        // A reply that arrives after the user has left the screen is dropped, so
        // handleRegisterResult never works on a closing activity.
        if (!activity.isFinishing()) {
            activity.handleRegisterResult(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        MyToasts.showAfterNetS(activity, "网络连接异常");
    }
}
