/*
 * Loads a page of mode "1" questions into qaList and advances page. Every completed load stops
 * whichever indicator was running and ends with markFollowedQuestions. Results are dropped once
 * the screen is finishing or qaList is null.
 */
package com.zennoza.gold.b1004topic.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of questions and answers by page number (mode "1"): page 1 replaces the list, later pages append and the page number moves on; a short page ends the list. Questions the user follows are marked.
 */
class TopicListQACallback implements Callback<RetrofitService.TopicListQA> {
    private static final int PAGE_SIZE = 20;
    private final B1004TopicInfoA activity;

    TopicListQACallback(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    /**
     * isLoadingMore tells a bottom load apart from a pull-to-refresh, so only the running
     * indicator is stopped; the flag is cleared here, ready for the next load.
     */
    private void stopLoading() {
        if (activity.isLoadingMore) {
            activity.isLoadingMore = false;
            activity.refreshLayout.setLoading(false);
        } else {
            activity.refreshLayout.setRefreshing(false);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void success(RetrofitService.TopicListQA result, Response response) {
        if (activity.isFinishing() || activity.qaList == null) {
            return;
        }
        stopLoading();
        activity.hasLoaded = true;
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            // An empty page after some data means the end of the list; with no data at all, the
            // server's message, if any, is shown instead.
            if (activity.qaList.size() > 0) {
                activity.noMoreData = true;
            } else if (result != null && result.msg != null) {
                MyToasts.showAfterNetS(activity, result.msg);
            }
            activity.markFollowedQuestions();
            return;
        }
        // Page 1 is a refresh, so the old rows go; the clear runs only after the result is
        // checked, so a failed refresh keeps them.
        if (activity.page == 1) {
            activity.qaList.clear();
        }
        activity.qaList.addAll(result.data);
        activity.page++;
        // PAGE_SIZE is 20: a page of 12 rows sets noMoreData, while 20 rows let the next page
        // load.
        if (result.data.size() < PAGE_SIZE) {
            activity.noMoreData = true;
        }
        activity.markFollowedQuestions();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.qaList == null) {
            return;
        }
        stopLoading();
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
