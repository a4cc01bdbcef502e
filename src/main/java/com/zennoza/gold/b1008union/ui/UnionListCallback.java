/*
 * Applies each page response of the union list to CjlmUnionListA, writing directly into the
 * activity's unionList, page counter, hasFooter flag and adapter. The activity owns all of this
 * state, and this callback only mutates it.
 */
package com.zennoza.gold.b1008union.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the list: page 1 replaces it, later pages append and the page number moves on; a short
 * page shows the end footer (which stops loading more).
 */
class UnionListCallback implements Callback<RetrofitService.UnionList> {
    private static final int PAGE_SIZE = 20;
    private final CjlmUnionListA activity;

    UnionListCallback(CjlmUnionListA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.UnionList result, Response response) {
        // Loading is finished before any early return, so the loading state ends even when the
        // reply is dropped.
        activity.finishLoading();
        // The reply is ignored if the activity is finishing, if unionList is null (the article
        // mode) or if the body is null.
        if (activity.isFinishing() || activity.unionList == null || result == null) {
            return;
        }
        // A non-"0" code or missing data shows the server message and leaves the page number
        // unchanged, so the next load asks for the same page again.
        if (!"0".equals(result.code) || result.data == null) {
            MyToasts.showAfterNetFail(activity, result.msg);
            return;
        }
        if (activity.page == 1) {
            activity.unionList.clear();
        }
        activity.unionList.addAll(result.data);
        activity.page++;
        // hasFooter stops the footer from being added twice. For example, a page of 12 rows (fewer
        // than 20) adds it once, and later short pages skip it.
        if (result.data.size() < PAGE_SIZE && !activity.hasFooter) {
            activity.listView.addFooterView(activity.footerView);
            activity.hasFooter = true;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.finishLoading();
        // On failure the page number is not advanced.
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
