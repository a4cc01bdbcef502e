/*
 * Shows an expert-comment article in a WebView from HTML passed in the intent, with a slide-up
 * sheet for choosing text size, a share action and a retry panel for failed loads. onCreate reads
 * the intent extras and applies the saved text size and web settings. It then installs clients
 * that send special URL schemes to other apps and track load errors, and posts the HTML load to
 * the view's queue. After each page finishes, two page functions are called; the jsonlistener
 * bridge stores JSON sent by the page, and image: links open the zoom screen with that JSON.
 * webVisible, loadSucceeded and retriedLoad are shared by the WebViewClient, the retry button and
 * the back key, while settingsSheetOpen is shared by the menu, the backdrop and the animations.
 */
package com.zennoza.gold.m134.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.expertcomment.share.ShareHelper;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 专家详情WebView
 */
public class NewsExpertCommentDetailA extends BaseACA {
    /**
     * Read from the web_url extra; only the retry button loads it, since the first load and
     * text-size reloads use htmlContent.
     */
    private String               webUrl;

    private WebView              webView;

    private RelativeLayout       settingsSheet;

    /**
     * Backdrop behind the settings sheet: it is faded in and out with the sheet, and tapping it
     * toggles the sheet.
     */
    private RelativeLayout       settingsSpace;

    private RadioGroup           textSizeGroup;

    /**
     * Index into textSizes and position of the checked radio button, 0 (smallest) to 4 (largest);
     * negative values are skipped by applyTextSize and by the radio setup.
     */
    private int                  textSizeIndex;

    /**
     * Changes only when a slide animation ends, so during a slide it still holds the state from
     * before the toggle.
     */
    private boolean              settingsSheetOpen;

    /**
     * Stored by onPrepareOptionsMenu or on first selection; updateSettingsIcon needs it to be
     * non-null.
     */
    private MenuItem             menuSettingsItem;

    private RelativeLayout       reloadButtonPanel;

    private RelativeLayout       errorPanel;

    private ProgressBar          progressBar;

    private String               comeFrom;

    private String               webTitle;

    /**
     * Page HTML from the html extra, loaded with loadDataWithBaseURL at start and again after
     * every text-size change.
     */
    private String               htmlContent;

    /**
     * Last JSON sent by page script through JsonJsBridge.getJson, null until then; passed on to
     * the image zoom screen.
     */
    private String               jsonContent;

    private String               shareUrl;

    /**
     * Ordered to match radio indices 0 to 4, e.g. index 2 is NORMAL.
     */
    private WebSettings.TextSize[] textSizes = new WebSettings.TextSize[]{WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};

    /**
     * Cleared by onReceivedError so that the next onPageFinished keeps the WebView hidden once and
     * only resets the flag.
     */
    boolean webVisible      = true;

    /**
     * Decides whether onPageFinished shows errorPanel; set false on an error and back to true when
     * retry is tapped.
     */
    boolean loadSucceeded   = true;

    /**
     * Once a retry has been tapped, Back finishes the activity instead of going back in the
     * WebView history.
     */
    boolean retriedLoad     = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Applied on every resume because onStop turns JavaScript off.
        applyWebSettings();
        try {
            // WebView.onResume is found and called through reflection; any failure is printed and
            // the resume carries on.
            Method resumeTimersMethod = webView.getClass().getMethod("onResume");
            resumeTimersMethod.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // Mirrors onResume, pausing the WebView through reflection.
            Method pauseTimersMethod = webView.getClass().getMethod("onPause");
            pauseTimersMethod.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            // JavaScript stays off while the activity is stopped; applyWebSettings in onResume
            // turns it back on.
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m134news_expert_comment_detail_a);
        // The intent must carry extras, because getExtras() is used without a check; a missing key
        // gives a null string.
        webUrl = getIntent().getExtras().getString("web_url");
        webTitle = getIntent().getExtras().getString("web_title");
        comeFrom = getIntent().getExtras().getString("come4");
        htmlContent = getIntent().getExtras().getString("html");
        shareUrl = getIntent().getExtras().getString("share_url");
        progressBar = (ProgressBar) findViewById(R.id.pb);
        reloadButtonPanel = (RelativeLayout) findViewById(R.id.reload_re);
        errorPanel = (RelativeLayout) findViewById(R.id.two_re);
        webView = (WebView) findViewById(R.id.webview);

        int savedSize = PreferenceUtil.getWebViewTextSize(this);
        // Sets the saved size before the HTML is loaded, so the page appears at that size.
        applyTextSize(savedSize);

        applyWebSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is handled here and true is returned, so the WebView never navigates
                // by itself: tel: opens the dialer, mailto: starts a send intent, geo: and the mqq
                // schemes open a viewer, image: opens the zoom screen, and anything else loads
                // into this same WebView.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.startsWith("mailto:")) {
                    // For "mailto:x " the address becomes "x"; only the first "mailto:" is removed
                    // and surrounding spaces are trimmed.
                    String mailto = url.replaceFirst("mailto:", "").trim();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text").putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
                    startActivity(intent);
                } else if (url.startsWith("geo:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app can open the map URI, the exception is printed and the tap is
                    // ignored.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqq:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("image:")) {
                    openImageZoom(url);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including retries and text-size reloads; the
                // page functions are called first, then the panels follow the flags.
                injectImageScripts();
                // The retry click sets loadSucceeded back to true, so a retried page that finishes
                // shows without the error panel.
                if (loadSucceeded) {
                    errorPanel.setVisibility(View.GONE);
                } else {
                    errorPanel.setVisibility(View.VISIBLE);
                }
                // After an error, webVisible is false, so this pass keeps the WebView hidden and
                // only resets the flag; the next finished load makes it visible.
                if (webVisible) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    webVisible = true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page, marks the load as failed and shows the retry panel; the click
                // listener is set again on each error.
                webView.setVisibility(View.GONE);
                webVisible = false;
                loadSucceeded = false;
                reloadButtonPanel.setVisibility(View.VISIBLE);
                reloadButtonPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadButtonPanel.setVisibility(View.GONE);
                        // The retry loads webUrl rather than htmlContent, so after a retry the
                        // WebView shows that URL.
                        view.loadUrl(webUrl);
                        loadSucceeded = true;
                        // Makes onKeyDown finish the activity on Back from now on.
                        retriedLoad = true;
                    }
                });
            }
        });

        webView.setDownloadListener(new ExternalDownloadListener()); // 下载响应

        webView.post(new Runnable() {
            public void run() {
                try {
                    webView.loadDataWithBaseURL("file:///android_asset/onClickImg.js", htmlContent, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        settingsSheet = (RelativeLayout) findViewById(R.id.webview_setting_sheet);
        settingsSpace = (RelativeLayout) findViewById(R.id.webview_space);
        textSizeGroup = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
        textSizeIndex = PreferenceUtil.getWebViewTextSize(this);
        // The saved button is checked before the change listener is attached below, so it triggers
        // no save and no reload.
        if (textSizeIndex > -1) {
            ((RadioButton) textSizeGroup.getChildAt(textSizeIndex)).setChecked(true);
        }

        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps each radio id to its textSizes index; an unknown id leaves the previous
                // index in place.
                switch (checkedId) {
                    case R.id.textsize_smallest:
                        textSizeIndex = 0;
                        break;
                    case R.id.textsize_smaller:
                        textSizeIndex = 1;
                        break;
                    case R.id.textsize_normal:
                        textSizeIndex = 2;
                        break;
                    case R.id.textsize_larger:
                        textSizeIndex = 3;
                        break;
                    case R.id.textsize_largest:
                        textSizeIndex = 4;
                        break;
                }
                // Saves the choice, applies the size, then reloads htmlContent so the page renders
                // again at the new size.
                PreferenceUtil.setWebViewTextSize(NewsExpertCommentDetailA.this, textSizeIndex);
                applyTextSize(textSizeIndex);
                webView.loadDataWithBaseURL("file:///android_asset/onClickImg.js", htmlContent, "text/html", "UTF-8", null);
            }
        });

        settingsSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sheet the same way as the settings menu item; menuSettingsItem has
                // to be set already by onPrepareOptionsMenu.
                if (settingsSheet != null) {
                    updateSettingsIcon();
                    createFadeAnimation(settingsSpace, settingsSheetOpen);
                    createSlideAnimation(settingsSheet, settingsSheetOpen);
                }
            }
        });
    }

    /**
     * Called from onCreate and every onResume; each call sets a new chrome client and adds the
     * jsonlistener bridge again.
     */
    private void applyWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true); // 支持javascript
        webView.setWebChromeClient(new AlertWebChromeClient());
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // On API 16 and up, pages from file URLs may not read other files or content from other
        // origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // On API 21 and up, HTTP resources may load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        registerJsInterface();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back steps through the WebView history; after a retry it closes the screen instead, and
        // with no history Back goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (retriedLoad) {
                this.finish();
            } else {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_webview_setting:
                if (settingsSheet != null) {
                    // Kept on first selection in case onPrepareOptionsMenu has not stored it yet.
                    if (menuSettingsItem == null) {
                        menuSettingsItem = item;
                    }
                    updateSettingsIcon();
                    createFadeAnimation(settingsSpace, settingsSheetOpen);
                    createSlideAnimation(settingsSheet, settingsSheetOpen);
                }
                break;
            case R.id.menu_share_momm:
                // Shares shareUrl with webTitle, both taken from the intent extras.
                ShareHelper.shareArticle(this, shareUrl, webTitle);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menuSettingsItem == null) {
            // Stored once so that updateSettingsIcon can change the icon later.
            menuSettingsItem = menu.findItem(R.id.menu_webview_setting);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateSettingsIcon() {
        // Runs before the animations flip the flag, so m131icon_webview_more_off is picked while
        // the sheet is still open and about to close, and m131icon_webview_more_on otherwise.
        menuSettingsItem.setIcon(settingsSheetOpen ? getResources().getDrawable(R.drawable.m131icon_webview_more_off) : getResources().getDrawable(R.drawable.m131icon_webview_more_on));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m134detail_vp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Slides v along Y over 200 ms: opening (isOpen false) moves it from its own height to 0,
     * closing from 0 to its height; a 300 px sheet starts 300 px low and rises into place.
     */
    public void createSlideAnimation(final View v, Boolean isOpen) {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationY", isOpen ? 0 : v.getHeight(),
                isOpen ? v.getHeight() : 0).setDuration(200);
        // Made visible before opening so the slide can be seen; closing hides it only when the
        // animation ends.
        if (!isOpen) {
            v.setVisibility(View.VISIBLE);
        }
        oa1.start();
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (settingsSheetOpen) {
                    v.setVisibility(View.INVISIBLE);
                }
                // The only place settingsSheetOpen changes; a tap during the 200 ms run passes the
                // old value again.
                settingsSheetOpen = !settingsSheetOpen;
            }
        });
    }

    public void createFadeAnimation(final View v, Boolean isOpen) {
        // With a single target value, the alpha animates from its current value to 0.5 when
        // opening and to 0 when closing.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "alpha", isOpen ? 0 : 0.5f).setDuration(200);
        if (!isOpen) {
            v.setVisibility(View.VISIBLE);
        }
        oa1.start();
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // Hides the backdrop at the end only while the flag still reads open.
                if (settingsSheetOpen) {
                    v.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void applyTextSize(int savedSize) {
        // Indices must lie in 0 to 4 to fit textSizes; negative ones are ignored, and reload
        // renders the current content again at the new size.
        if (savedSize > -1 && webView != null) {
            webView.getSettings().setTextSize(textSizes[savedSize]);
            webView.reload();
        }
    }

    private void injectImageScripts() {
        // The loaded page has to define native_android_get_images and native_image_register_click
        // for these calls to do anything.
        webView.loadUrl("javascript:" + "native_android_get_images()");
        webView.loadUrl("javascript:" + "native_image_register_click()");
    }

    private void openImageZoom(String url) {
        String imageUrl = url.replace("image:", "http:");
        Navigator.openImageZoom(getContext(), "image_zoom_detail", imageUrl, webTitle, jsonContent);
    }

    @SuppressLint("JavascriptInterface")
    private void registerJsInterface() {
        // The bridge is added only on API 17 and up, where script can reach only methods annotated
        // with @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsonJsBridge(this), "jsonlistener");
        }
    }

    public class JsonJsBridge {
        private Context context;

        public JsonJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getJson(String json) {
            // Called from page script on a WebView background thread; stores the raw string for
            // openImageZoom.
            jsonContent = json;
        }
    }

    public class LegacyJsBridge {
        private Context context;

        public LegacyJsBridge(Context context) {
            this.context = context;
        }
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The file is not downloaded in this activity; its URL goes to whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);            // 调用浏览器下载
            startActivity(intent);
        }
    }

    final class AlertWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means the dialog is handled here; the page's alert waits until
            // result.confirm() is called.
            new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels the page's confirm call.
            new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so
            // each new load brings the bar back.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }
}
