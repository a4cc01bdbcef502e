/*
 * Handles the reply to a request for one page of the author's followed topics by writing into the
 * paging state it shares with B1007AuthorInfoA: refreshing, loadingMore, loaded, lastId, offset
 * and followTopics. Both outcomes first end the progress display and clear the two in-flight
 * flags, so that ScrollListener can start another request. On success the page is appended, never
 * cleared, and adapter.notifyDataSetChanged redraws the list.
 */
package com.zennoza.gold.b1007author.ui;

import com.zennoza.gold.a0000.network.RetrofitService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of the author's topics: appended, the last one's id starts the next page; a short or
 * empty page means all are loaded.
 */
class FollowTopicCallback implements Callback<RetrofitService.FollowTopic> {
    /**
     * A full page of exactly 20 leaves loaded false, so one more request is made. That request
     * comes back empty and then sets loaded.
     */
    private static final int PAGE_SIZE = 20;
    private final B1007AuthorInfoA activity;

    FollowTopicCallback(B1007AuthorInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void success(RetrofitService.FollowTopic result, Response response) {
        // The flags are cleared before the isFinishing check, so they are reset even when the
        // reply is then dropped.
        activity.onPostExecute();
        activity.refreshing = false;
        activity.loadingMore = false;
        if (activity.isFinishing() || activity.followTopics == null) {
            return;
        }
        // An error code counts like an empty page: loaded becomes true and no further pages are
        // asked for.
        if (result == null || !"0".equals(result.code) || result.data == null || result.data.size() == 0) {
            activity.loaded = true;
            return;
        }
        activity.followTopics.addAll(result.data);
        activity.lastId = result.data.get(result.data.size() - 1).id;
        // offset follows the total row count. For example, after pages of 20 and 7 items it is 27.
        activity.offset = activity.followTopics.size();
        if (result.data.size() < PAGE_SIZE) {
            activity.loaded = true;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        // A failure leaves loaded false, so the next scroll to the end tries the same page again.
        activity.onPostExecute();
        activity.refreshing = false;
        activity.loadingMore = false;
    }
}
