/*
 * Posts the phone and verification code to find_password.php in the background while the progress
 * dialog shows, then passes the answer to MXXXXFindPswdA.access$5000.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Sends phone and verification code; the answer's data.password is the found password.
 */
class FindPasswordTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXFindPswdA activity;

    FindPasswordTask(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        // The signed text is the phone followed by the code, then the time.
        return ApiResult.post(ApiUtil.getTime(activity), "find_password.php",
                "mobile", activity.phone, "verify_code", activity.code);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        // A null from post becomes an empty ApiResult whose data is null, so the receiver cannot
        // assume data is present.
        if (result == null) {
            result = new ApiResult();
        }
        MXXXXFindPswdA.access$5000(activity, result);
    }
}
