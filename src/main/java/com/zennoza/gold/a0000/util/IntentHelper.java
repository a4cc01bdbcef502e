package com.zennoza.gold.a0000.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a1005.ui.RssNewsA;
import com.zennoza.gold.mxxxx.ui.MXXXXLoginA;
import com.zennoza.gold.mxxxx.ui.MXXXXUserA;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Navigation of the oldest screens. The event tag of a call is logged to analytics before the
 * screen opens. Adverts are the "ADVERT_" + key entries of the "com.fx678.finance.ad" preferences
 * (see ActivityJump.checkADShow).
 */
public class IntentHelper {

    public static void logEvent(Context context, String tag) {
        MobclickAgent.onEvent(context, tag);
    }

    public static void trackEvent(Context context, String tag) {
        logEvent(context, tag);
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void openActivity(Context context, String tag, Class<?> cls) {
        logEvent(context, tag);
        startActivity(context, cls);
    }

    public static void openActivityWithTag(Context context, String tag, Class<?> cls) {
        openActivity(context, tag, cls);
    }

    public static void openIntent(Context context, Intent intent, String tag) {
        logEvent(context, tag);
        context.startActivity(intent);
    }

    /**
     * The account screen when logged in, otherwise the login screen.
     */
    public static void openProfile(Context context) {
        startActivity(context, DeviceUtils.isLoggedIn(context) ? MXXXXUserA.class : MXXXXLoginA.class);
    }

    /**
     * A page in the app's web view, titled with the title.
     */
    public static void openWebPage(Context context, String tag, String title, String url) {
        ActivityJump.toWebView(context, tag, url, title);
    }

    public static void openWebPage(Context context, String tag, String url) {
        openWebPage(context, tag, "", url);
    }

    public static void openTitledWebPage(Context context, String tag, String title, String url) {
        openWebPage(context, tag, title, url);
    }

    /**
     * A page in the browser.
     */
    public static void openUrl(Context context, String url) {
        ActivityJump.toBrowserView(context, url);
    }

    /**
     * The dialler with the number filled in.
     */
    public static void dial(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * News of an index symbol (news column cid) for a quote screen.
     */
    public static void startIndexNews(Context context, String cid, String code, String title) {
        Intent intent = new Intent(context, RssNewsA.class);
        intent.putExtra("cid", cid);
        intent.putExtra("code", code);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    /**
     * News ("N") or notices ("A") of one product of an exchange.
     */
    public static void startNewsList(Context context, String excode, String code, String type, String title) {
        Intent intent = new Intent(context, RssNewsA.class);
        intent.putExtra("excode", excode);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    /**
     * Shows the button only when an advert is stored for the key; a tap opens the advert.
     */
    public static void bindButton(Context context, Button button, String key) {
        ActivityJump.checkADShow(context, button, key);
    }

    public static void bindAdButton(Context context, Button button, String key) {
        ActivityJump.checkADShow(context, button, key);
    }

    /**
     * The advert button (R.id.ByAdvertiseme) of a list header, for the key prefix + id.
     */
    public static void bindHeader(Context context, View header, String keyPrefix, String id) {
        ActivityJump.checkADShow(context, (Button) header.findViewById(R.id.ByAdvertiseme), keyPrefix + id);
    }

    /**
     * The advert button (R.id.ByAdvertiseme) of the screen's layout.
     */
    public static void bindPage(Context context, String key) {
        ActivityJump.checkADShow(context, key);
    }

    /**
     * Closes every screen of the app (the second back press on the main screen).
     */
    public static void exitApp(Activity activity) {
        ActivityHelper.finishAll();
    }
}
