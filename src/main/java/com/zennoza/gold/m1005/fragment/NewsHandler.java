package com.zennoza.gold.m1005.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Messages of the live news list: 932 (resume) marks read items, 928 (a pushed item was put on
 * top) and 930 (a page arrived) show the list, 899 reports that there is no network.
 */
class NewsHandler extends Handler {
    private final FreshNewsf fragment;

    NewsHandler(FreshNewsf fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 932:
                fragment.markReadNews();
                break;
            case 928:
                fragment.splitNewsSummaries();
                fragment.refreshAdapter();
                break;
            case 930:
                fragment.splitNewsSummaries();
                fragment.onDataLoaded();
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.footerText.setText("点击加载更多");
                fragment.footerText.setVisibility(View.VISIBLE);
                break;
            case 899:
                fragment.swipeRefresh.setRefreshing(false);
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.footerText.setText("网络不可用，点击重试");
                fragment.footerText.setVisibility(View.VISIBLE);
                Toast.makeText(fragment.getActivity(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
