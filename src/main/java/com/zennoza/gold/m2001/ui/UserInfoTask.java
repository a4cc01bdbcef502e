/*
 * Fetches the player's profile in the background, stores it and the level in the activity's
 * fields, and fills the header views. Glide loads the avatar. A missing profile is reported to the
 * activity's handler as 902, the same code the record loads use for failure.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.m2001.data.TempMap;

/**
 * Loads the player's profile and level and shows name, fans, follows, posts, score with the
 * level title, and the avatar.
 */
class UserInfoTask extends AsyncTask<Void, Void, TempMap> {
    private final M2001PersonalCenter activity;

    UserInfoTask(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    protected TempMap doInBackground(Void... params) {
        return activity.dataSource.loadUserInfo(activity.userId);
    }

    @Override
    protected void onPostExecute(TempMap result) {
        // A finishing activity gets neither field updates nor view changes.
        if (activity.isFinishing()) {
            return;
        }
        // Without user_info nothing is shown; a missing level alone is allowed and only drops the
        // title.
        if (result == null || result.getUser_info() == null) {
            activity.handler.sendEmptyMessage(902);
            return;
        }
        activity.userInfo = result.getUser_info();
        activity.userLevel = result.getUser_level();
        activity.nameText.setText(activity.userInfo.name);
        activity.fansText.setText(activity.userInfo.fans);
        activity.followText.setText(activity.userInfo.follow);
        activity.postText.setText(activity.userInfo.post);
        // The title is prefixed with two spaces so it sits apart from the score, e.g. score "120"
        // and title "Novice" give "120  Novice"; a null score leaves just the title.
        String title = activity.userLevel == null || activity.userLevel.title == null ? "" : "  " + activity.userLevel.title;
        activity.scoreText.setText((activity.userInfo.score == null ? "" : activity.userInfo.score) + title);
        // The placeholder shows until the avatar arrives or when loading it fails.
        Glide.with(activity).load(activity.userInfo.avatar).placeholder(R.drawable.m151user_default_img)
                .into(activity.avatarView);
    }
}
