package com.zennoza.gold.b1001scroll.fragment;

import android.view.View;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1001scroll.data.ScrollNews;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A page of scroll news. Anchor "0" (first load or refresh) replaces the list and its first item
 * becomes the latest time; any other anchor (older items) appends, and a short or empty page means
 * there is nothing older. A pull-down refresh (isNew "1") that finds nothing says so.
 */
class NewsLoadCallback implements Callback<RetrofitService.ScrollNewsList> {
    private static final int PAGE_SIZE = 50;
    private final ScrollNewsF fragment;
    private final String newsTime;
    private final String isNew;

    NewsLoadCallback(ScrollNewsF fragment, String newsTime, String isNew) {
        this.fragment = fragment;
        this.newsTime = newsTime;
        this.isNew = isNew;
    }

    @Override
    public void success(RetrofitService.ScrollNewsList result, Response response) {
        if (fragment.getActivity() == null || fragment.newsList == null) {
            return;
        }
        fragment.endLoading();
        fragment.progressLayout.setVisibility(View.GONE);
        List<ScrollNews> data = result == null ? null : result.data;
        if (result == null || !"0".equals(result.code) || data == null) {
            MyToasts.showAfterNetFail(fragment.getActivity(), result == null ? "" : result.msg);
            return;
        }
        if ("0".equals(newsTime)) {
            if ("1".equals(isNew) && data.size() == 0) {
                MyToasts.showAfterNetS(fragment.getActivity(), "暂无最新消息");
            }
            fragment.newsList.clear();
            fragment.newsList.addAll(data);
            if (data.size() > 0) {
                fragment.latestTime = data.get(0).newsTime;
            }
        } else {
            fragment.newsList.addAll(data);
            if (data.size() < PAGE_SIZE) {
                fragment.noMoreData = true;
            }
        }
        fragment.newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() == null || fragment.newsList == null) {
            return;
        }
        fragment.endLoading();
        fragment.progressLayout.setVisibility(View.GONE);
        MyToasts.showAfterNetFail(fragment.getActivity(), "滚动新闻加载失败");
    }
}
