/*
 * Runs a home-screen widget that lists prices and reacts to four broadcast actions: the standard
 * widget update, a sync action sent by both the refresh button and a repeating alarm, a list-item
 * click that opens a price detail screen, and a title click that brings up the app. Each rebuild
 * first runs loadPriceData, which parses the stored widget JSON into the static cachedPrices list
 * and attaches exchange codes by position. buildRemoteViews then binds the list to WidgetService,
 * wires the click PendingIntents, schedules or cancels the alarm from the refresh setting, and
 * pushes the views. Data must be loaded before views are built, because the update-time text and
 * item clicks read cachedPrices.
 */
package com.zennoza.gold.b1002price.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.util.JsonParser;
import com.zennoza.gold.b1002price.helper.WidgetDataSync;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.services.WidgetService;
import com.zennoza.gold.b1005myslef.data.Setting;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomAppWidgetProvider extends AppWidgetProvider {
    /**
     * Static because manifest receivers usually get a fresh instance per broadcast, so the list
     * must outlive any one instance. It stays null until loadPriceData finds stored data, and it
     * is exposed to other code through getCachedPrices.
     */
    private static ArrayList<PriceData> cachedPrices;

    public static ArrayList<PriceData> getCachedPrices() {
        return cachedPrices;
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a standard update broadcast, super dispatches to onUpdate with the id array. The
        // check below then rebuilds once more for the single-id extra, or for widget id 0 when
        // only the array extra is present.
        super.onReceive(context, intent);
        if(intent.getAction().equals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            buildRemoteViews(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        }
        // The same action comes from the refresh button and from the alarm, since both use
        // buildRefreshIntent with this string. After the sync call returns, the reload reads the
        // stored widget data and the views are rebuilt.
        if ("com.zennoza.goldautomaticWidgetSyncButtonClick".equals(intent.getAction())) {
            new WidgetDataSync().sync(context);
            //同步数据然后刷新
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            loadPriceData(context);
            buildRemoteViews(context, appWidgetId);
        }

        // The template broadcast set in buildRemoteViews carries no position, so any position here
        // comes from what the clicked list item adds. The default of -1 means no position was
        // added, and the click is ignored.
        if ("com.zennoza.golda1006.widget.to_detail".equals(intent.getAction())) {
            int position = intent.getIntExtra("position", -1);
            if (position > -1) {
                // An empty or never-loaded cache shows a toast asking the user to refresh instead
                // of opening the detail screen.
                if ((cachedPrices != null) && (cachedPrices.size() > 0)) {
                    openPriceDetail(context, cachedPrices.get(position));
                } else {
                    Toast.makeText(context, "请先刷新当前数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if ("com.zennoza.golda1006.widget.open_app".equals(intent.getAction())) {
            // NEW_TASK is required because a broadcast receiver's context is not an Activity. When
            // the tab activity is reported as foreground, it is started by its explicit class;
            // otherwise the package's launch intent is used.
            if (Utils.isForeground(context, "com.zennoza.gold.b1000tab.ui.TabHost12345A")) {
                Intent intent1 = new Intent();
                intent1.setClassName("com.zennoza.gold", "com.zennoza.gold.b1000tab.ui.TabHost12345A");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } else {
                Intent resumeIntent = context.getPackageManager().getLaunchIntentForPackage("com.zennoza.gold");
                if (null != intent) {
                    resumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(resumeIntent);
                }
            }
        }
    }

    private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // 绑定数据逻辑代码
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras, so the widget id is also folded into the data URI.
        // This keeps each widget's service intent distinct, so widgets do not share one factory
        // binding.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.price_list, intent);

        remoteViews.setOnClickPendingIntent(R.id.tv_refresh, buildRefreshIntent(context, appWidgetId, "com.zennoza.goldautomaticWidgetSyncButtonClick"));
        // Request code 0 with no extras, so every widget's title shares a single PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.widget_title, buildActionIntent(context, "com.zennoza.golda1006.widget.open_app"));

        remoteViews.setTextViewText(R.id.update_time, formatUpdateTime(context));
        // 空view
        remoteViews.setEmptyView(R.id.price_list, R.id.tv_widget_null_info);

        // 响应每个Item的点击事件
        Intent clickIntent = new Intent(context, CustomAppWidgetProvider.class);
        clickIntent.setAction("com.zennoza.golda1006.widget.to_detail");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // 定义响应事件
        PendingIntent clickPending = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设定响应模板
        remoteViews.setPendingIntentTemplate(R.id.price_list, clickPending);

        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String setting = Setting.getAppWidgetRefresh(context);

        // The setting is either "refresh_non_auto" or a number of seconds held as a string.
        if (setting.equals("refresh_non_auto")){
            // Cancelling matches the PendingIntent built with the same widget-id request code, so
            // only this widget's alarm stops.
            alarmManager.cancel(buildRefreshIntent(context, appWidgetId, "com.zennoza.goldautomaticWidgetSyncButtonClick"));
            remoteViews.setTextViewText(R.id.widget_info, "手动刷新");
        }else {
            alarmManager.cancel(buildRefreshIntent(context, appWidgetId, "com.zennoza.goldautomaticWidgetSyncButtonClick"));
            // Example: a setting of "30" gives a first fire 30000 ms from now, then every 30000
            // ms. Type 0 is RTC_WAKEUP, and each fire delivers the sync action handled in
            // onReceive.
            int refreshTime = Integer.parseInt(Setting.getAppWidgetRefresh(context));
            remoteViews.setTextViewText(R.id.widget_info, refreshTime+"秒自动刷新");
            alarmManager.setRepeating(0, calendar.getTimeInMillis() + refreshTime * 1000, refreshTime * 1000, buildRefreshIntent(context, appWidgetId, "com.zennoza.goldautomaticWidgetSyncButtonClick"));
        }
        // Callers ignore the returned views; the push inside this method is what updates the
        // screen.
        pushViews(context, appWidgetId, remoteViews);
        return remoteViews;
    }

    private String formatUpdateTime(Context context) {
        String time = "";
        if ((cachedPrices != null) && (cachedPrices.size() > 0)) {
            // An empty string is shown until prices are cached. The timestamp comes from
            // TimeUtils.getUnixTime, formatted as month/day and hours:minutes:seconds.
            time = TimeUtils.timeStamp2Date(TimeUtils.getUnixTime(context), "MM/dd HH:mm:ss");
        } else {
            time = "";
        }

        return time;
    }

    /**
     * Equality ignores extras, so the widget id is used as the request code; each widget id gets
     * its own PendingIntent, and cancelling it stops only that widget's alarm.
     */
    protected PendingIntent buildRefreshIntent(Context context, int appWidgetId, String action) {
        // getClass() makes the broadcast go to the runtime class, so a subclass receives its own
        // actions.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }

    protected PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);

        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Loads once for the whole batch, then builds each widget from the same cached list.
        loadPriceData(context);
        for (int appID : appWidgetIds) {
            buildRemoteViews(context, appID);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public void pushViews(Context context, int appWidgetId, RemoteViews remoteViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // Without this notify call, the list factory is not asked to reload, and the list keeps
        // showing its old rows even after updateAppWidget.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.price_list);
    }

    /**
     * An empty stored string leaves cachedPrices exactly as it was. Otherwise the whole list is
     * replaced by the parsed JSON.
     */
    private synchronized void loadPriceData(Context context) {
        String priceData = Setting.getAppWidgetData(context);
        if (!priceData.equals("")) {
            cachedPrices = (ArrayList<PriceData>) new JsonParser().parsePriceList(priceData);
            CustomPriceDao quoteFetcher = new CustomPriceDao(context, "hq");
            String priceInfo = quoteFetcher.getSummary();
            // The summary is comma-separated entries whose exchange code comes before the first
            // "|". Codes are assigned by position only when the counts match; for example,
            // "A|x,B|y" with two prices gives the first price A and the second B.
            String[] priceInfoArray = priceInfo.split(",");
            if (cachedPrices.size() == priceInfoArray.length) {
                for (int i = 0; i < priceInfoArray.length; i++) {
                    int index = priceInfoArray[i].indexOf("|");
                    String exCode = priceInfoArray[i].substring(0, index);
                    cachedPrices.get(i).setPrice_excode(exCode);
                }
            }

            // Closed only in the branch that opened it.
            quoteFetcher.close();
        }
    }

    /**
     * Copies every field of the clicked price into extras for the detail activity. CLEAR_TASK
     * replaces any existing task, and any exception from building or starting the intent is caught
     * and ignored, so the click then does nothing.
     */
    protected void openPriceDetail(Context context, PriceData priceData) {

        try {
            Intent intent = new Intent();
            intent.setClassName("com.zennoza.gold", "com.zennoza.gold.b1002price.ui.PriceFA");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("flag", "hq");
            intent.putExtra("code", priceData.getPrice_code());
            intent.putExtra("name", priceData.getPrice_name());
            // "selected" and "ex" both carry the exchange code, which is set only when
            // loadPriceData found matching counts.
            intent.putExtra("selected", priceData.getPrice_excode());
            intent.putExtra("ex", priceData.getPrice_excode());
            intent.putExtra("decimal", priceData.getPrice_Decimal());
            intent.putExtra("last", priceData.getPrice_last());
            intent.putExtra("open", priceData.getPrice_open());
            intent.putExtra("high", priceData.getPrice_high());
            intent.putExtra("low", priceData.getPrice_low());
            intent.putExtra("lastclose", priceData.getPrice_lastclose());
            intent.putExtra("updown", priceData.getPrice_updown());
            intent.putExtra("updownrate", priceData.getPrice_updownrate());
            intent.putExtra("time", priceData.getPrice_quotetime());
            intent.putExtra("p_start", priceData.getP_start());
            intent.putExtra("p_middle", priceData.getP_middle());
            intent.putExtra("p_end", priceData.getP_end());
            intent.putExtra("p_draw", priceData.getP_draw());
            intent.putExtra("come4", "notification");
            context.startActivity(intent);

        } catch (Exception e) {

        }
    }



}
