/*
 * Follows the same flow as CaptchaTask but adds type "find", and hands the answer to
 * MXXXXFindPswdA.access$3500.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Asks for a verification code to the entered phone, to find the password.
 */
class SendCodeTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXFindPswdA activity;

    SendCodeTask(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        // The signed text is the phone followed by "find", then the time.
        return ApiResult.post(ApiUtil.getTime(activity), "mobile_verify.php", "mobile", activity.phone, "type", "find");
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        if (result == null) {
            // A failed request arrives at the screen as an empty ApiResult with a null code.
            result = new ApiResult();
        }
        MXXXXFindPswdA.access$3500(activity, result);
    }
}
