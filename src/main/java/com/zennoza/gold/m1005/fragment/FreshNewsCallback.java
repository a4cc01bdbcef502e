package com.zennoza.gold.m1005.fragment;

import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.m1005.model.NewsItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of live news: page "0" replaces the list, later pages are appended; the next page
 * starts after the last item (message 930). A failure is reported like a missing network (899).
 */
class FreshNewsCallback implements Callback<ApiClient.FreshNews> {
    private final FreshNewsf fragment;
    private final String pageId;

    FreshNewsCallback(FreshNewsf fragment, String pageId) {
        this.fragment = fragment;
        this.pageId = pageId;
    }

    @Override
    public void success(ApiClient.FreshNews result, Response response) {
        if (fragment.news == null) {
            return;
        }
        if (result == null || result.data == null) {
            fragment.handler.sendEmptyMessage(899);
            return;
        }
        if ("0".equals(pageId)) {
            fragment.news.clear();
        }
        fragment.news.addAll(result.data);
        if (result.data.size() > 0) {
            NewsItem last = result.data.get(result.data.size() - 1);
            fragment.pageId = last.getId();
        }
        fragment.handler.sendEmptyMessage(930);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.handler.sendEmptyMessage(899);
    }
}
