/*
 * Posts the registration to mobile_user.php in the background while the progress dialog shows,
 * then hands the answer to MXXXXRegisterA.showRegisterResult.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Registers the phone with the password and the verification code; the phone is also the first
 * nickname.
 */
class RegisterTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXRegisterA activity;

    RegisterTask(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        // The signed text is the phone, the password, the phone again and the captcha, then the
        // time, in the pair order given here. Reordering the pairs changes the signature.
        return ApiResult.post(ApiUtil.getTime(activity), "mobile_user.php", "mobile", activity.phone,
                "password", activity.password, "nickname", activity.phone, "verify_code", activity.captcha);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        if (result == null) {
            // A null result becomes an empty ApiResult, so showRegisterResult always receives an
            // object.
            result = new ApiResult();
        }
        activity.showRegisterResult(result);
    }
}
