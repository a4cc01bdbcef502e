/*
 * Receives the Retrofit result of the verification-code request for registration. Both outcomes
 * first close the progress dialog. A server reply goes to the activity's handleVCodeResult unless
 * the screen is finishing, and a network failure only shows a toast.
 */
package com.zennoza.gold.b1005myslef.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the register code request; a sent code starts the 90 s countdown.
 */
class RegisterVCodeCallback implements Callback<RetrofitService.VCode4RegisterDate> {
    private final B1005UserRegisterA activity;

    RegisterVCodeCallback(B1005UserRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.VCode4RegisterDate result, Response response) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        // A late reply after the screen started finishing is ignored, so no countdown starts on a
        // closing activity.
        if (!activity.isFinishing()) {
            activity.handleVCodeResult(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressTools.dismissProgressDialog(activity.progressDialog);
        MyToasts.showAfterNetS(activity, "网络连接异常");
    }
}
