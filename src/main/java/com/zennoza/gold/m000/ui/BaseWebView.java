package com.zennoza.gold.m000.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.gold.R;

/**
 * Base of the in-app web pages (WebView_baseB, CountryIndexUnscrambleA). After the subclass has
 * set its layout, the page named by the "web_url" extra (or "url") is loaded into the layout's
 * R.id.webview, or into a WebView appended to the layout's root when it has none.
 */
public class BaseWebView extends Activity {

    protected WebView webView;

    public Context getContext() {
        return this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View view = findViewById(R.id.webview);
        if (view instanceof WebView) {
            webView = (WebView) view;
        } else {
            View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (!(root instanceof ViewGroup)) {
                return;
            }
            webView = new WebView(this);
            ((ViewGroup) root).addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at its first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
