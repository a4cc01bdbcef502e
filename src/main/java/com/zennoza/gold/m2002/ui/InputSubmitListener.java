/*
 * Validates the comment box text on the main thread, then sends it in a background task. On
 * success it reloads the first page of comments; on failure it shows a message dialog.
 */
package com.zennoza.gold.m2002.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

/**
 * Posts the typed comment to the shown day; an empty text is not sent. Afterwards the comments
 * are reloaded, or the screen says the post failed.
 */
class InputSubmitListener implements View.OnClickListener {
    private final M2002CommentHistory activity;
    private final EditText input;
    private final VoteInputDialog dialog;

    InputSubmitListener(M2002CommentHistory activity, EditText input, VoteInputDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a text of only spaces counts as empty and is rejected with an error on the
        // field.
        final String comment = input.getText().toString().trim();
        if (comment.length() == 0) {
            input.setError("请输入评论内容");
            return;
        }
        // The dialog closes before the request, so the player cannot submit the same text twice
        // while it is in flight.
        dialog.dismiss();
        // The date is formatted here on the main thread, so the comment goes to the day shown at
        // submit time even if the selection changes during the request.
        final String date = activity.dateFormat.format(activity.selectedDate);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return activity.dataHelper.addComment(date, comment);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    // Page 0 replaces the whole list, so the new comment appears in place of the
                    // old first page.
                    activity.fetchComments(0);
                } else {
                    activity.showMessageDialog("评论发送失败，请稍后重试");
                }
            }
        }.execute();
    }
}
