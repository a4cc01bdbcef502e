/*
 * Runs the mobile_verify.php request off the main thread while the progress dialog shows, then
 * hands the answer to MXXXXRegisterA.showLoginResult.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Asks for the verification code of a registration to the entered phone.
 */
class CaptchaTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXRegisterA activity;

    CaptchaTask(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        // Only the phone is signed. activity.phone is read on the background thread, so it must be
        // set before execute.
        return ApiResult.post(ApiUtil.getTime(activity), "mobile_verify.php", "mobile", activity.phone);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        // A failed request becomes an empty ApiResult with a null code, so showLoginResult never
        // receives null.
        if (result == null) {
            result = new ApiResult();
        }
        activity.showLoginResult(result);
    }
}
