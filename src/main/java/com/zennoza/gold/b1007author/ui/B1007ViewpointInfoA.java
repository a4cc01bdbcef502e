/*
 * Shows one viewpoint post in full. The ViewpointData arrives serialized under OBJECT_DATA, and
 * onCreate copies its fields and fills the title and time views. The trimmed content is loaded as
 * HTML into a WebView with JavaScript on, a single-column layout, no zoom and a transparent
 * background. The lifecycle methods keep the WebView in step with the activity. JavaScript goes
 * off in onStop and back on in onResume, the WebView is paused and resumed through reflection, and
 * onDestroy detaches and destroys it.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1007author.data.B1007Const;
import com.zennoza.gold.b1007author.data.ViewpointData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;

/**
 * 观点
 */
public class B1007ViewpointInfoA extends BaseActivity implements LoadDataListener {
    private TextView sexLabel;
    private TextView titleView;
    private ViewpointData viewpoint;
    private String sexTa;
    private String viewpointTitle;
    private String viewpointId;
    private String content;
    private String createTime;
    private String replyCount;
    private String retweetCount;
    private String favCount;
    private String symbol;
    private String type;
    private String description;
    private String sourceLink;
    private String picUrl;
    private String source;
    private String statusId;
    private String userId;
    private String praiseCount;

    private WebView webView;
    private TextView timeView;

    private ProgressBar progressBar;
    /**
     * Refers to this activity, so inner classes can use it as a Context.
     */
    final Context context = this;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1007_viewpoint_info_a);

        setNotifyWindowColor(R.color.status_bar_common);
        toolbar = (Toolbar) findViewById(R.id.b1007_toolbar);
        sexLabel = (TextView) findViewById(R.id.b1007_title);

        titleView = (TextView) findViewById(R.id.b1007_viewpoint_info_title);
        timeView = (TextView) findViewById(R.id.b1007_viewpoint_info_time);
        webView = (WebView) findViewById(R.id.b1007_viewpoint_info_webview);
        progressBar = (ProgressBar) findViewById(R.id.b1007_progress);

        onPostExecute();

        Intent intent = getIntent();
        sexTa = intent.getStringExtra(B1007Const.AUTHOR_SEX_TA);
        String sexTaLabel = sexTa;
        if (sexTaLabel == null || "".equals(sexTaLabel)) {
            sexTaLabel = "Ta";
        }
        // The header shows the label from the Intent, or "Ta" when it is missing or empty.
        sexLabel.setText(sexTaLabel);

        // This requires the OBJECT_DATA extra with non-null content. trim removes surrounding
        // whitespace before the HTML is loaded.
        viewpoint = (ViewpointData) getIntent().getSerializableExtra(B1007Const.OBJECT_DATA);
        viewpointId = viewpoint.id;
        viewpointTitle = viewpoint.title;
        content = viewpoint.content.trim();
        createTime = viewpoint.createTime;
        replyCount = viewpoint.replayCount;
        retweetCount = viewpoint.retweetCont;
        favCount = viewpoint.favCount;
        symbol = viewpoint.symBol;
        description = viewpoint.description;
        type = viewpoint.type;
        sourceLink = viewpoint.sourceLink;
        picUrl = viewpoint.pic;
        source = viewpoint.source;
        statusId = viewpoint.statusId;
        userId = viewpoint.userId;
        praiseCount = viewpoint.praiseCount;

        titleView.setText(viewpointTitle);
        timeView.setText(TimeUtils.time2Date(createTime));

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The background alpha stays at full, so the transparent colour set above decides what
        // shows through.
        webView.getBackground().setAlpha(255);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);

        // Downloads, page chrome events and navigation are handled by helper objects that are each
        // given this activity.
        webView.setDownloadListener(new WebDownloadListener(this));

        webView.setWebChromeClient(new WebChromeCallback(this));
        // With a null base URL, relative links in the HTML have no base; utf-8 is the declared
        // encoding.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewCallback(this));
    }

    /**
     * Not calling super also skips saving the view hierarchy state, so a recreated screen reloads
     * the post from the Intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * The WebView is removed from its parent before destroy, because Android expects a WebView to
     * be detached first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroyDrawingCache();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns JavaScript off while the screen is not visible; onResume turns it back on.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Calls WebView.onPause by name through reflection. A missing method or a failure inside it is
     * only printed, so the activity keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Pause the WebView via reflection
        try {
            webView.getClass()
                    .getMethod("onPause")
                    .invoke(webView, (Object[]) null);

        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
    }

    /**
     * JavaScript is restored before the WebView resumes, undoing onStop and onPause in reverse
     * order.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Resume the WebView via reflection
        try {
            webView.getClass()
                    .getMethod("onResume")
                    .invoke(webView, (Object[]) null);

        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
    }
}
