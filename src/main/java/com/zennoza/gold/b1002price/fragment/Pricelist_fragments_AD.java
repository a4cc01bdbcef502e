/*
 * Builds a WebView as the tab's whole view, with JavaScript on, and loads the URL from the
 * fragment arguments. onDestroyView destroys the WebView and clears the field.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.gold.a0000.ui.BaseFragment;

/**
 * The advert tab of the quote pages: the page at the "ad_url" argument, browsed inside the tab.
 */
public class Pricelist_fragments_AD extends BaseFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a tapped link would be handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("ad_url");
        // A missing argument bundle, a missing key or an empty string leaves the view blank.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy releases the WebView's resources; clearing the field means a recreated view
        // builds a fresh one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
