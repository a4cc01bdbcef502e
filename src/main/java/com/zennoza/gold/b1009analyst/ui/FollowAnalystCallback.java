/*
 * Handles the reply to following the analyst for AnalystPersonA. On code "0" it joins the returned
 * analyst ids into one string stored through UserStateConfig. It then labels the follow button by
 * checking whether flowedId is in the stored set. The button is re-enabled first, on the success
 * path and the failure path alike.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.content.Context;
import android.widget.Toast;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1009analyst.data.AnalystIdData;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to following the analyst (flowedId): the server sends the user's followed analysts, which
 * are kept, and the button shows whether this one is among them.
 */
class FollowAnalystCallback implements Callback<RetrofitService.FollowAna> {
    private final AnalystPersonA activity;
    private final Context context;
    private final String flowedId;

    FollowAnalystCallback(AnalystPersonA activity, Context context, String flowedId) {
        this.activity = activity;
        this.context = context;
        this.flowedId = flowedId;
    }

    @Override
    public void success(RetrofitService.FollowAna result, Response response) {
        // The button is re-enabled before any early return, so a dropped reply never leaves it
        // unclickable.
        activity.followButton.setClickable(true);
        if (activity.isFinishing() || result == null) {
            return;
        }
        if ("0".equals(result.code)) {
            List<AnalystIdData> list = result.data;
            // Each id is followed by "|", so ids 7 and 9 give "7|9|". A null or empty list stores
            // an empty string.
            String ids = "";
            if (list != null) {
                for (AnalystIdData data : list) {
                    ids += data.analysisId + "|";
                }
            }
            UserStateConfig.setFollowAnaUserId(context, ids);
            // The label is read back from the value just stored rather than from the reply itself.
            activity.followButton.setText(UserStateConfig.isFollowAnaUserId(context, flowedId) ? "已跟单" : "免费跟Ta交易");
        }
        // The server message is shown for any code, failures included.
        if (result.msg != null && !"".equals(result.msg)) {
            activity.showToast2(context, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.followButton.setClickable(true);
        // On failure the stored ids and the button label stay as they were.
        Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
