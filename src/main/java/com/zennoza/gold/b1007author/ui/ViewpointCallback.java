/*
 * Handles one page of viewpoints for B1007ViewpointA, sharing viewpoints, lastId, pageId,
 * endReached, loadingMore and the refresh and loading layouts with it. Both outcomes stop
 * whichever indicator the request used. On success the page is appended, never cleared here, and
 * the activity's pageId takes the value this callback was built with.
 */
package com.zennoza.gold.b1007author.ui;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the author's viewpoints: appended, the last id starts the next page; a short or empty
 * page ends the list.
 */
class ViewpointCallback implements Callback<RetrofitService.Viewpoint> {
    /**
     * With 20 items endReached stays false; with 7 it becomes true.
     */
    private static final int PAGE_SIZE = 20;
    private final B1007ViewpointA activity;
    /**
     * This value is copied to the activity only on success, so a failed request leaves the
     * activity's pageId as it was.
     */
    private final String pageId;

    ViewpointCallback(B1007ViewpointA activity, String pageId) {
        this.activity = activity;
        this.pageId = pageId;
    }

    private void stopLoading() {
        // loadingMore tells which indicator is running: the load-more state or the pull-to-refresh
        // spinner. It is cleared here so the next load-more can start.
        if (activity.loadingMore) {
            activity.loadingMore = false;
            activity.refreshLayout.setLoading(false);
        } else {
            activity.refreshLayout.setRefreshing(false);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void success(RetrofitService.Viewpoint result, Response response) {
        if (activity.isFinishing() || activity.viewpoints == null) {
            return;
        }
        stopLoading();
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            // For an empty or error reply, existing rows mean the end of the list has been
            // reached. With no rows, a toast shows the server message or a fixed fallback, and
            // endReached stays unset.
            if (activity.viewpoints.size() > 0) {
                activity.endReached = true;
            } else {
                MyToasts.showAfterNetS(activity, result == null || result.msg == null ? "暂无观点" : result.msg);
            }
            activity.adapter.notifyDataSetChanged();
            return;
        }
        activity.viewpoints.addAll(result.data);
        // The last item's id becomes the starting point for the next page.
        activity.lastId = result.data.get(result.data.size() - 1).id;
        activity.pageId = pageId;
        if (result.data.size() < PAGE_SIZE) {
            activity.endReached = true;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        // A finishing activity keeps its indicators, and no toast is shown.
        if (activity.isFinishing() || activity.viewpoints == null) {
            return;
        }
        stopLoading();
        MyToasts.showAfterNetFail(activity, "加载失败");
    }
}
