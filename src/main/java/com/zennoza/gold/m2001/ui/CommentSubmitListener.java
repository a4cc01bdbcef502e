/*
 * Sends the trimmed text of the input box as a comment for the shown player through a background
 * task. The submit button stays disabled until the answer arrives, so it cannot start a second
 * send meanwhile. On success the box is emptied and page 0 of the comments is loaded again,
 * replacing the list; on failure a toast is shown and the text stays.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Posts the typed comment on the player's page; once taken the box is cleared and the comments
 * are reloaded.
 */
class CommentSubmitListener implements View.OnClickListener {
    private final M2001PersonalCenter activity;

    CommentSubmitListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String content = activity.inputText.getText().toString().trim();
        // Blank or whitespace-only text is refused before any request is made.
        if (content.length() == 0) {
            Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitButton.setEnabled(false);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return activity.dataSource.postComment(activity.userId, content);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                activity.submitButton.setEnabled(true);
                if (ok) {
                    activity.inputText.setText("");
                    activity.commentPage = 0;
                    activity.runCommentsTask(new CommentsTask(activity));
                } else {
                    Toast.makeText(activity, "评论发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
