/*
 * Mode "0" counterpart of TopicListQACallback: it fills qaListNew and pages by the id of the last
 * question instead of a page number, with lastId "0" marking a fresh load. The same stopLoading
 * and markFollowedQuestions steps run, and results are dropped once the screen is finishing or
 * qaListNew is null.
 */
package com.zennoza.gold.b1004topic.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Questions and answers after lastId (mode "0"): "0" replaces the list, later pages append; the last question's id is the next start; a short page ends the list. Questions the user follows are marked.
 */
class TopicListQANewCallback implements Callback<RetrofitService.TopicListQA> {
    private static final int PAGE_SIZE = 20;
    private final B1004TopicInfoA activity;

    TopicListQANewCallback(B1004TopicInfoA activity) {
        this.activity = activity;
    }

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
        if (activity.isFinishing() || activity.qaListNew == null) {
            return;
        }
        stopLoading();
        activity.hasLoaded = true;
        // The end rule matches mode "1": an empty page after data stops paging, and an empty first
        // load shows the server's message instead.
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            if (activity.qaListNew.size() > 0) {
                activity.noMoreData = true;
            } else if (result != null && result.msg != null) {
                MyToasts.showAfterNetS(activity, result.msg);
            }
            activity.markFollowedQuestions();
            return;
        }
        // lastId is still "0" only before the first page is taken, so that load replaces the list;
        // later pages append.
        if ("0".equals(activity.lastId)) {
            activity.qaListNew.clear();
        }
        activity.qaListNew.addAll(result.data);
        // If the last row has no question, lastId keeps its old value, so the next request asks
        // from the same point again.
        if (result.data.get(result.data.size() - 1).question != null) {
            activity.lastId = result.data.get(result.data.size() - 1).question.id;
        }
        // With PAGE_SIZE 20, a page of 5 rows stops further loads.
        if (result.data.size() < PAGE_SIZE) {
            activity.noMoreData = true;
        }
        activity.markFollowedQuestions();
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity.isFinishing() || activity.qaListNew == null) {
            return;
        }
        stopLoading();
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
