/*
 * The typed comment is read, the box closed and the main screen's voting flag raised, then a
 * background task posts the vote. Back on the main thread the flag is lowered whatever the
 * outcome. On success the per-client preferences record today's date as the vote date before the
 * comment history replaces this screen.
 */
package com.zennoza.gold.m2002.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.zennoza.gold.m2002.data.M2002Constant;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 * Sends the vote ("1" down, "2" up) with the typed comment. Once the server took it, today is
 * kept as voted for this client and the comment history opens; otherwise the screen says so.
 */
class VoteSubmitListener implements View.OnClickListener {
    private final M2002MainActivity activity;
    private final EditText input;
    private final String voteType;
    private final VoteInputDialog dialog;

    VoteSubmitListener(M2002MainActivity activity, EditText input, String voteType, VoteInputDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.voteType = voteType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed before the dialog closes, so surrounding spaces never reach the server; an empty
        // comment is still sent.
        final String comment = input.getText().toString().trim();
        dialog.dismiss();
        activity.voting = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return activity.dataHelper.addVote(voteType, comment);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                activity.voting = false;
                if (ok) {
                    android.content.SharedPreferences prefs = activity.getSharedPreferences(
                            M2002Constant.PREFS_USDX + DeviceUtils.getClientId(activity), 4);
                    // VOTE_DATE copies the saved DATE_TODAY value, or empty when none is stored.
                    // commit writes synchronously before the next screen starts.
                    prefs.edit().putString(M2002Constant.VOTE_DATE, prefs.getString(M2002Constant.DATE_TODAY, ""))
                            .putBoolean(M2002Constant.IF_VOTE, true).commit();
                    activity.startActivity(new Intent(activity, M2002CommentHistory.class));
                    activity.finish();
                } else {
                    activity.showMessageDialog("投票失败，请稍后重试");
                }
            }
        }.execute();
    }
}
