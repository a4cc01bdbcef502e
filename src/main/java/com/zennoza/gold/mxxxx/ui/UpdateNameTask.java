/*
 * Runs the nickname change off the main thread. The progress dialog is shown before the request,
 * and a POST sends the saved token and the new name. The result then goes back to the change-name
 * screen.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Sends the new nickname (params[0]); on success the answer carries it as data.name.
 */
class UpdateNameTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXChangeName activity;

    UpdateNameTask(MXXXXChangeName activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        ApiResult result = ApiResult.post(ApiUtil.getTime(activity), "modify_nickname.php",
                "token", activity.prefs.getString("token", ""), "nickname", params[0]);
        // When the server answer has no name, the nickname that was sent is filled in, so the
        // screen can still show it.
        if (result != null && result.data.name == null) {
            result.data.name = params[0];
        }
        return result;
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        // A null result is replaced by an empty ApiResult, so the screen always receives an
        // object.
        if (result == null) {
            result = new ApiResult();
        }
        MXXXXChangeName.access$3500(activity, result);
    }
}
