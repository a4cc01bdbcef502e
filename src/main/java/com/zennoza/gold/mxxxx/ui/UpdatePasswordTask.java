/*
 * Runs the password change off the main thread. The dialog is shown first. A POST then sends the
 * saved token, the saved password as the old one and params[0] as the new one. The result returns
 * to the change-password screen.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Replaces the saved password with params[0]; on success the answer carries the new password as
 * data.password.
 */
class UpdatePasswordTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXChangePswd activity;

    UpdatePasswordTask(MXXXXChangePswd activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        ApiResult result = ApiResult.post(ApiUtil.getTime(activity), "modify_password.php",
                "token", activity.prefs.getString("token", ""),
                "oldpwd", activity.prefs.getString("password", ""), "newpwd", params[0]);
        // When the answer has no password, the one that was sent is filled in.
        if (result != null && result.data.password == null) {
            result.data.password = params[0];
        }
        return result;
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        // A null result from the POST is replaced by an empty ApiResult, so the screen always gets
        // an object.
        if (result == null) {
            result = new ApiResult();
        }
        MXXXXChangePswd.access$3500(activity, result);
    }
}
