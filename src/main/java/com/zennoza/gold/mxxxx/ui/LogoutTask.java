package com.zennoza.gold.mxxxx.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.mxxxx.data.ApiResult;

/**
 * Tells the server the user logs out (its token ends); the answer is not needed.
 */
class LogoutTask extends AsyncTask<String, Void, ApiResult> {
    private final MXXXXUserA activity;
    private final String token;

    LogoutTask(MXXXXUserA activity) {
        this.activity = activity;
        this.token = activity.prefs.getString("token", "");
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        return ApiResult.post(ApiUtil.getTime(activity), "logout.php", "token", token, "platform", "android");
    }
}
