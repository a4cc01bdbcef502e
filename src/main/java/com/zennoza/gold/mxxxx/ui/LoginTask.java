/*
 * Reads the role saved by RoleCheckListener, posts phone, password and role to login.php in the
 * background, and hands the answer on through MXXXXLoginA.access$3500, with a progress dialog
 * shown meanwhile.
 */
package com.zennoza.gold.mxxxx.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Logs in with the entered phone and password as the chosen role (login_type "1" user, "2"
 * analyst) and hands the answer to the login screen.
 */
class LoginTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXLoginA activity;

    LoginTask(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("正在登录...");
        activity.progressDialog.show();
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        // The role is read when the request runs, not when the task is created. It is "1" if the
        // role buttons were never touched.
        String role = activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getString("login_type", "1");
        return ApiResult.post(ApiUtil.getTime(activity), "login.php",
                "mobile", activity.phone, "password", activity.password, "type", role);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        activity.progressDialog.dismiss();
        // A failed request is passed on as an empty ApiResult rather than null.
        if (result == null) {
            result = new ApiResult();
        }
        MXXXXLoginA.access$3500(activity, result);
    }
}
