package com.zennoza.gold.b1005myslef.ui;

import android.os.AsyncTask;

/**
 * Uploads the clipped avatar (params: user id, image path) and hands the server's JSON reply to the
 * screen.
 */
class UploadHeadTask extends AsyncTask<String, Void, String> {
    private final B1005UserUpdateHeadA activity;

    UploadHeadTask(B1005UserUpdateHeadA activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return activity.postHeadImage(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !activity.isFinishing()) {
            activity.handleUploadResponse(result);
        }
    }
}
