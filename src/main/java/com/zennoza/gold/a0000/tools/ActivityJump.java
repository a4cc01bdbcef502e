/*
 * Static helpers that put overlay views in windows through WindowManager and show or hide an ad
 * button based on SharedPreferences. They also show a one-time intro image, open the market page
 * or a share dialog, and start activities, the browser or WebViewBase. Several helpers log a
 * MobclickAgent event before navigating, using either a fixed name or one the caller passes.
 */
package com.zennoza.gold.a0000.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a1002.ui.A1002Share;
import com.zennoza.gold.b1005myslef.data.Setting;
import com.umeng.analytics.MobclickAgent;

public class ActivityJump {

    /**
     * 以窗口形式显示一个View
     *
     * @param context
     * @param view
     */
    public static WindowManager addView(Context context, View view, boolean isFull) {
        // Width is the full display width. When isFull is false, context must be an Activity,
        // because it is cast to read the visible frame.
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = width;
        if (!isFull) {
            //获取statusbar的高度
            Rect outRect1 = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // Subtracts the visible frame's top, which is the status bar height; for example, 1920
            // − 75 = 1845.
            height = height - outRect1.top;
        }
        layoutParams.height = height;
        layoutParams.format = PixelFormat.RGBA_8888;
        // These flags replace the ones set earlier. The window may extend past screen limits,
        // touches outside it go to windows behind, and it never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wm.addView(view, layoutParams);
        // Returned so the caller can later call removeView on the same manager.
        return wm;
    }

    /**
     * A null button does nothing. Otherwise the button stays hidden unless the stored key value
     * equals "ADVERT_" + keyname; for keyname "home", "keyADVERT_home" must hold "ADVERT_home".
     */
    public static void checkADShow(Context context, Button ByAdvertiseme, final String keyname) {
        if (ByAdvertiseme != null) {
            ByAdvertiseme.setVisibility(View.GONE);

            // MODE_MULTI_PROCESS asks Android to reload the file if another process wrote it.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String storedKey = sharedPreferences.getString("keyADVERT_" + keyname, "");
            if (("ADVERT_" + keyname).equals(storedKey)) {
                ByAdvertiseme.setVisibility(View.VISIBLE);
                // The URL defaults to an empty string and the title to "广告位" when they are not
                // stored.
                final String ad_url = sharedPreferences.getString("urlADVERT_" + keyname, "");
                final String advertno = sharedPreferences.getString("titleADVERT_" + keyname, "广告位");
                ByAdvertiseme.setText(advertno);
                ByAdvertiseme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the event "ADVERT_" + keyname and then opens the stored URL in
                        // WebViewBase.
                        toWebView(context, "ADVERT_" + keyname, ad_url, advertno);
                    }
                });
            }
        }
    }

    /**
     * Same logic as the overload above, but it finds the button by R.id.ByAdvertiseme. The context
     * must therefore be an Activity whose layout contains that button; there is no null check.
     */
    public static void checkADShow(Context context, final String keyname) {
        Button ByAdvertiseme = (Button) ((Activity) context).findViewById(R.id.ByAdvertiseme);
        ByAdvertiseme.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String storedKey = sharedPreferences.getString("keyADVERT_" + keyname, "");
        if (("ADVERT_" + keyname).equals(storedKey)) {
            ByAdvertiseme.setVisibility(View.VISIBLE);
            final String ad_url = sharedPreferences.getString("urlADVERT_" + keyname, "");
            final String advertno = sharedPreferences.getString("titleADVERT_" + keyname, "广告位");
            ByAdvertiseme.setText(advertno);
            ByAdvertiseme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toWebView(context, "ADVERT_" + keyname, ad_url, advertno);
                }
            });
        }
    }


    public static void checkIntro(final Context context, final String keyname, int drawable) {
        // Runs only while Setting.isShownIntro returns false for keyname.
        if (!Setting.isShownIntro(context, keyname)) {
            WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.width = width;

            // The context must be an Activity to read the visible frame's top, which is the status
            // bar height.
            Rect outRect1 = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            int status = outRect1.top;
            // The height is set only below SDK 20 and only for keys other than "intro_home", for
            // example 1280 + 50 = 1330. In every other case the default MATCH_PARENT height is
            // kept.
            if ((Integer.parseInt(Build.VERSION.SDK) < 20) && !"intro_home".equals(keyname)) {
                layoutParams.height = height + status;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            TextView tv = new TextView(context);
            tv.setBackground(context.getResources().getDrawable(drawable));
            // Tapping the image removes the overlay and records keyname as shown through
            // Setting.setShowIntro.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wm.removeView(view);
                    Setting.setShowIntro(context, keyname, true);
                }
            });
            // If adding the window fails, for example because the Activity window is gone, the
            // intro is skipped silently and is not marked as shown.
            try {
                wm.addView(tv, layoutParams);
            } catch (Exception e) {
            }
        }
    }

    public static void giveMeStar(Context context) {
        // Logs "SCORE" and then opens the app's market page. If no app handles market links,
        // startActivity throws, and a toast is shown instead.
        MobclickAgent.onEvent(context, "SCORE");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.zennoza.gold"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MyToasts.showShortO(context, "抱歉，设备上没有找到可以打分的软件 (｡•ˇ‸ˇ•｡) ");
        }
    }

    public static void shareApp(Context context) {
        // Logs "SHARE" and then shows an A1002Share dialog of web-page type with fixed text and an
        // install-page URL.
        MobclickAgent.onEvent(context, "SHARE");
        A1002Share share = new A1002Share(context, A1002Share.SHARETYPE_WEBVIEW, "汇金黄金 - 专业的外汇黄金媒体，为用户提供最快最全的行情资讯服务");
        share.setWebpageUrl("http://dy.metals.example/app-install/multiversion.html");
        share.show();
    }

    /**
     * 跳到Activity
     *
     * @param context
     * @param activityClass
     */

    public static void toA(Context context, Bundle bundle, Class activityClass) {
        // A null bundle starts the activity with no extras.
        Intent intent = new Intent(context, activityClass);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toA(Context context, Class activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void toA(Context context, String umeng, Class activityClass) {
        // The event name gets the prefix "M_"; for example, umeng "news" logs "M_news".
        MobclickAgent.onEvent(context, "M_" + umeng);
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * 跳转到browser
     *
     * @param context
     * @param url
     */
    public static void toBrowserView(Context context, String url) {
        // There is no catch here, so if no installed app can view the URL, the exception from
        // startActivity reaches the caller.
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static void toBrowserView(Context context, String Event, String url) {
        // Logs the caller's event name first, then opens the URL just as the two-argument overload
        // does.
        MobclickAgent.onEvent(context, Event);
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * 跳到自定义的WebView
     */
    public static void toWebView(Context context, String url, String title) {
        // Each call creates a new WebViewBase to open the page.
        new WebViewBase().open(context, url, title);
    }

    public static void toWebView(Context context, String Event, String url, String title) {
        // The checkADShow helpers call this overload with "ADVERT_" + keyname as the event.
        MobclickAgent.onEvent(context, Event);
        new WebViewBase().open(context, url, title);
    }

}
