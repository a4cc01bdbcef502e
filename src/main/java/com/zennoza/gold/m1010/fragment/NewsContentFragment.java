/*
 * Builds a web view in code, sets its text zoom and loads the article address that the arguments
 * select; the share address is that address plus a share marker. setTextSize changes the zoom
 * later, and onDestroyView destroys the view so that later calls do nothing.
 */
package com.zennoza.gold.m1010.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.gold.m1010.listener.NewsDetailListener;
import com.zennoza.gold.m1010.listener.OnNewsSelectedListener;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.news.image.NewsUrlHelper;

/**
 * One article (arguments news_id, news_column, pid) in a web view, at the chosen text size
 * (0 smallest … 4 largest). Magazine articles ("news_column_magzine") come from the paper
 * address. The host is told the share address (NewsDetailListener) and, when the page is shown,
 * the article id (OnNewsSelectedListener).
 */
public class NewsContentFragment extends Fragment {
    /**
     * Text zoom percentages indexed by the saved size; index 2 gives 100, the normal size.
     */
    private static final int[] TEXT_ZOOM = {75, 90, 100, 115, 130};

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        int size = DeviceUtils.getFontSize(getActivity());
        // The saved size is clamped into 0 to 4: a stored 7 gives index 4 (130%), and a stored -1
        // gives index 0 (75%).
        settings.setTextZoom(TEXT_ZOOM[Math.max(0, Math.min(TEXT_ZOOM.length - 1, size))]);
        // With a WebViewClient set, links open inside this view instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Missing arguments act as an empty bundle, so every key reads as null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String id = args.getString("news_id");
        String column = args.getString("news_column");
        NewsUrlHelper urls = new NewsUrlHelper(getActivity());
        String url = "news_column_magzine".equals(column) ? urls.buildPaperUrl(args.getString("pid"), id)
                : urls.buildNewsUrl(column, id);
        if (getActivity() instanceof NewsDetailListener) {
            ((NewsDetailListener) getActivity()).setShareUrl(url + "&share=android");
        }
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on paging as well as on first show; the host hears only when the page becomes
        // visible.
        if (isVisibleToUser && getActivity() instanceof OnNewsSelectedListener && getArguments() != null) {
            ((OnNewsSelectedListener) getActivity()).setSelectedId(getArguments().getString("news_id"));
        }
    }

    /**
     * Applies a text size index (0 … 4) to the shown article.
     */
    public void setTextSize(int size) {
        // The call is ignored before the view exists and after it has been destroyed.
        if (webView != null) {
            webView.getSettings().setTextZoom(TEXT_ZOOM[Math.max(0, Math.min(TEXT_ZOOM.length - 1, size))]);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
