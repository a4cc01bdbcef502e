package com.zennoza.gold.analyst.fragment.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.gold.m131.callback.ShareUrlView;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * The web page of a strategy report or a 盈亏公告 notice (argument news_url), shown in the reader's
 * text size (PreferenceUtil web view text size 0 to 4, smallest to largest). The host, when it is
 * a ShareUrlView, gets the address to share.
 */
public class NewsDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        int size = PreferenceUtil.getWebViewTextSize(getActivity());
        if (size > -1 && size < WebSettings.TextSize.values().length) {
            webView.getSettings().setTextSize(WebSettings.TextSize.values()[size]);
        }
        // Links open inside the page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("news_url");
        if (url != null) {
            webView.loadUrl(url);
            if (getActivity() instanceof ShareUrlView) {
                ((ShareUrlView) getActivity()).setSharedUrl(url);
            }
        }
        return webView;
    }
}
