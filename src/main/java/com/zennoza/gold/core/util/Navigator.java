/*
 * Central place for launching screens and logging analytics events. Most methods build an explicit
 * Intent for a target activity, attach extras under fixed keys and start it from the given
 * context. Some record a MobclickAgent event first. The varargs openers map argument position to
 * extra key, filling from the last supplied value down to the first. Other helpers check the
 * foreground activity, open web and store pages, forward to EventLogger, or show a share dialog.
 */
package com.zennoza.gold.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.zennoza.gold.m131.ui.NewsDetailImgZoomA;
import com.zennoza.gold.m138.ui.NewsFeatureA;
import com.zennoza.gold.m141.util.KpiAnalysisLauncher;
import com.zennoza.gold.sharedialog.ShareDialog;
import com.zennoza.gold.trading.tactivitys.TPriceInfoDrawMiddleA;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Navigator {
    public static boolean isTopActivity(Context context, String className) {
        boolean isTop = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the most recent task and compares its top activity's full class name
            // with className.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                if (className.equals(runningTasks.get(0).topActivity.getClassName())) {
                    isTop = true;
                }
            }
        }
        return isTop;
    }

    /**
     * Arguments are positional: values[0] is the news id, followed by title, time, image, column,
     * come4 and pid. Six values, as PushNewsFA2 sends, set every key but pid. Zero or more than
     * seven values hit default, so the screen opens with no extras.
     */
    public static void openNewsDetail(Context context, String... values) {
        Intent intent = new Intent(context, NewsDetailA.class);
        // cases fall through so that every supplied value is added
        switch (values.length) {
            case 7:
                intent.putExtra("pid", values[6]);
            case 6:
                intent.putExtra("come4", values[5]);
            case 5:
                intent.putExtra("news_column", values[4]);
            case 4:
                intent.putExtra("news_image", values[3]);
            case 3:
                intent.putExtra("news_time", values[2]);
            case 2:
                intent.putExtra("news_title", values[1]);
            case 1:
                intent.putExtra("news_id", values[0]);
                break;
            default:
                break;
        }
        context.startActivity(intent);
    }

    public static void openFeature(Context context, String nc, String title) {
        // context must be an Activity because the launch goes through a cast. nc is also logged as
        // the analytics event id.
        MobclickAgent.onEvent(context, nc);
        Intent intent = new Intent(context, NewsFeatureA.class);
        intent.putExtra("feature_nc", nc);
        intent.putExtra("feature_title", title);
        ((Activity) context).startActivity(intent);
    }

    public static void openTradingPrice(Context context, String exCodeT) {
        // context must be an Activity. The launch uses a fade in and out instead of the default
        // transition.
        Intent intent = new Intent(context, TPriceInfoDrawMiddleA.class);
        intent.putExtra("ExCodeT", exCodeT);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void openPriceInfo(Context context, String flag, String code, String name, String selected, String ex, String ex_name, String decimal, String last, String open, String high, String low, String lastclose, String updown, String updownrate, String time, String p_start, String p_middle, String p_end, String p_draw) {
        SharedPreferences spf = context.getSharedPreferences("m121_land", Context.MODE_PRIVATE);
        // Clears every entry in the m121_land preferences before each launch, so the price screen
        // starts without state stored on an earlier visit.
        spf.edit().clear().apply();
        Intent intent2 = new Intent(context, PriceInfoDrawA.class);
        intent2.putExtra("flag", flag);
        intent2.putExtra("code", code);
        intent2.putExtra("name", name);
        intent2.putExtra("selected", selected);
        intent2.putExtra("ex", ex);
        intent2.putExtra("ex_name", ex_name);
        intent2.putExtra("decimal", decimal);
        intent2.putExtra("last", last);
        intent2.putExtra("open", open);
        intent2.putExtra("high", high);
        intent2.putExtra("low", low);
        intent2.putExtra("lastclose", lastclose);
        intent2.putExtra("updown", updown);
        intent2.putExtra("updownrate", updownrate);
        intent2.putExtra("time", time);
        intent2.putExtra("p_start", p_start);
        intent2.putExtra("p_middle", p_middle);
        intent2.putExtra("p_end", p_end);
        intent2.putExtra("p_draw", p_draw);
        context.startActivity(intent2);
    }

    /**
     * values[0] is come4, followed by image_zoom_url, image_zoom_title and image_zoom_url_array.
     * Other counts open the screen with no extras.
     */
    public static void openImageZoom(Context context, String... values) {
        Intent intent2_NewsDetailImgZoomA = new Intent(context, NewsDetailImgZoomA.class);
        // cases fall through so that every supplied value is added
        switch (values.length) {
            case 4:
                intent2_NewsDetailImgZoomA.putExtra("image_zoom_url_array", values[3]);
            case 3:
                intent2_NewsDetailImgZoomA.putExtra("image_zoom_title", values[2]);
            case 2:
                intent2_NewsDetailImgZoomA.putExtra("image_zoom_url", values[1]);
            case 1:
                intent2_NewsDetailImgZoomA.putExtra("come4", values[0]);
                break;
            default:
                break;
        }
        context.startActivity(intent2_NewsDetailImgZoomA);
    }

    public static void startActivityWithEvent(Context context, String event, Class target) {
        // Event ids are prefixed with M_, so event "SCORE" is logged as "M_SCORE".
        MobclickAgent.onEvent(context, "M_" + event);
        context.startActivity(new Intent(context, target));
    }

    public static void startActivityWithExtras(Context context, Bundle extras, Class target) {
        Intent intent = new Intent(context, target);
        // A null bundle starts the target with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivity2(Context context, Class target) {
        context.startActivity(new Intent(context, target));
    }

    /**
     * Logs the analytics event, then passes degreee and from to EventLogger.show.
     */
    public static void trackEventAndShow(Context context, String event, String degreee, String from) {
        MobclickAgent.onEvent(context, event);
        EventLogger.show(context, degreee, from);
    }

    /**
     * Same as trackEventAndShow but without the analytics event.
     */
    public static void logEvent(Context context, String degreee, String from) {
        EventLogger.show(context, degreee, from);
    }

    /**
     * Logs the analytics event, then calls EventLogger.log.
     */
    public static void trackEventAndLog(Context context, String event, String degreee, String from) {
        MobclickAgent.onEvent(context, event);
        EventLogger.log(context, degreee, from);
    }

    /**
     * Calls EventLogger.log with no analytics event.
     */
    public static void showEvent(Context context, String degreee, String from) {
        EventLogger.log(context, degreee, from);
    }

    public static void openWebUrl(Context context, String url) {
        // Only http and https URLs are handed to a viewer. Any other scheme returns without doing
        // anything.
        if ((url.startsWith("http:") || url.startsWith("https:"))) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    public static void openMarketRating(Context context, boolean logEvent) {
        if (logEvent) {
            MobclickAgent.onEvent(context, "M_SCORE");
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("market://details?id=com.zennoza.gold");
        intent.setData(uri);
        // If no app can handle market: URIs, startActivity throws and a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplication.setToast("抱歉，设备上没有找到可以打分的软件");
        }
    }

    public static void sendNotification(Context context, String keyword, String content) {
        // The link is built by KpiAnalysisLauncher from the keyword. The dialog is created with
        // the given content and shown right away.
        String url = KpiAnalysisLauncher.buildUrl(context, keyword);
        ShareDialog dialog = new ShareDialog(context, 10003, content);
        dialog.setUrl(url);
        dialog.showDialog();
    }
}
