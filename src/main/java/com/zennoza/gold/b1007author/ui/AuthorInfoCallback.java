/*
 * Receives the author profile, and onPostExecute ends the loading state in every outcome. A good
 * answer fills authorInfo and title and redraws; any other answer shows the server's message if
 * there is one. The topic list is then requested from "0" in both cases, while a network failure
 * loads no topics.
 */
package com.zennoza.gold.b1007author.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The author's profile fills the header and the title; then the author's topics are loaded.
 */
class AuthorInfoCallback implements Callback<RetrofitService.AuthorInfo> {
    private final B1007AuthorInfoA activity;

    AuthorInfoCallback(B1007AuthorInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.AuthorInfo result, Response response) {
        activity.onPostExecute();
        if (activity.isFinishing() || activity.followTopics == null) {
            return;
        }
        if (result != null && "0".equals(result.code) && result.data != null) {
            activity.authorInfo = result.data;
            // The nickname is used unless it is null or empty, in which case the real name is
            // used.
            activity.title = result.data.nickName != null && !"".equals(result.data.nickName)
                    ? result.data.nickName : result.data.realName;
            activity.adapter.notifyDataSetChanged();
        } else if (result != null && result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
        activity.refreshing = true;
        activity.loadTopics("0");
    }

    @Override
    public void failure(RetrofitError error) {
        activity.onPostExecute();
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
