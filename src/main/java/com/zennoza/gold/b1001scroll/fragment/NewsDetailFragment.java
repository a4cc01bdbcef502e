/*
 * Shows one article in a WebView, built from the news id and type in the fragment's arguments. A
 * touch listener that returns false feeds a GestureDetector, so the WebView still scrolls and
 * follows links while a confirmed single tap calls listener.onToggleBars. topBar and bottomBar are
 * public fields for whoever shows or hides them. onKeyDown is not a Fragment override and runs
 * only when the host passes key events to it. The WebView is destroyed and cleared in
 * onDestroyView.
 */
package com.zennoza.gold.b1001scroll.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1001scroll.ui.NewsDetailListener;

/**
 * The article of NewsDetailA in a WebView (the mobile news page; a union article's share page for
 * type "union_new"), with a top bar (title) and a bottom bar (comment count) that a tap on the page
 * shows or hides. Back goes back in the page's history first.
 */
public class NewsDetailFragment extends BaseFragment {
    public View topBar;
    public View bottomBar;
    private WebView webView;
    /**
     * May stay null; taps then toggle nothing.
     */
    private NewsDetailListener listener;

    public void setListener(NewsDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.b1001_news_detail_f, container, false);
        topBar = v.findViewById(R.id.b1001_news_detail_top);
        bottomBar = v.findViewById(R.id.b1001_news_detail_bottom);
        TextView titleView = (TextView) v.findViewById(R.id.b1001_news_detail_title);
        TextView commentView = (TextView) v.findViewById(R.id.b1001_news_detail_comment_count);
        webView = (WebView) v.findViewById(R.id.b1001_news_detail_web);

        Bundle args = getArguments();
        // getArguments() is used without a null check, so arguments must be set before the view is
        // created. Missing keys fall back to "" and "1".
        String newsId = args.getString("info_news_id", "");
        String type = args.getString("info_id", "1");
        titleView.setText(args.getString("info_news_title", ""));
        commentView.setText(args.getString("info_news_comment_count", ""));

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        final GestureDetector tapDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onToggleBars();
                }
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every event goes to the detector, which needs the whole down/up sequence to
                // confirm a single tap. Returning false leaves the event to the WebView.
                tapDetector.onTouchEvent(event);
                return false;
            }
        });
        // Worked example: type "union_new" with id "42" loads the share page ending in /42; any
        // other type loads the mobile news page.
        if ("union_new".equals(type)) {
            webView.loadUrl("http://www.newsportal.example/union/share/" + newsId);
        } else {
            webView.loadUrl("http://m.newsportal.example/news/" + newsId);
        }
        return v;
    }

    /**
     * Back steps back in the page, or closes the screen; other keys are not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the caller handle every key other than back.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // After a link inside the page was followed, back returns to the earlier page instead of
        // closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        // Back is reported as handled whether it went back in the page or finished the activity.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying frees the WebView. Nulling the field means a later onKeyDown skips the
        // history step and finishes the activity.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
