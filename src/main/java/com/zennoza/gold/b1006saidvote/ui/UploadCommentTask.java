package com.zennoza.gold.b1006saidvote.ui;

import android.os.AsyncTask;

/**
 * Uploads a reply with its picture (params: user id, text, picture path) and hands the server's
 * JSON answer to the screen.
 */
class UploadCommentTask extends AsyncTask<String, Void, String> {
    private final CommentSaidA activity;

    UploadCommentTask(CommentSaidA activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.sendButton.setClickable(false);
        activity.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return activity.postImageComment(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(String result) {
        activity.onPostExecute();
        activity.sendButton.setClickable(true);
        if (result != null && !activity.isFinishing()) {
            activity.handleResponse(result);
        }
    }
}
