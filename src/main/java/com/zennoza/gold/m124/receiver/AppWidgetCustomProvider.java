/*
 * Runs a home-screen widget that lists prices for the codes saved in preferences, held in the
 * static list that refreshPrices rebuilds. onUpdate and the refresh action call refreshPrices
 * before buildWidgetViews, because the update-time text comes from that list. buildWidgetViews
 * binds the list to WidgetService, schedules or cancels the repeating refresh alarm, and attaches
 * click broadcasts aimed back at this class. onReceive handles them: refresh rebuilds every
 * widget, a row click opens price details, and the icon opens the app. Placed widget IDs live in
 * one preference string of ",id," tokens.
 */
package com.zennoza.gold.m124.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.market.tools.MarketNameLookup;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.widget.fetch.MarketFetcher;
import com.zennoza.gold.m124.services.WidgetService;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AppWidgetCustomProvider extends AppWidgetProvider {

    /**
     * Static so that it outlives each receiver instance; it stays null until refreshPrices first
     * runs in this process.
     */
    private static ArrayList<PriceData> prices;

    private synchronized void refreshPrices(Context context) {
        String codelist = PreferenceUtil.getSpAppWidgetStr(context);
        if (!"".equals(codelist)) {//list数据
            prices = new ArrayList<>();
            prices = (ArrayList) PriceParser.parsePriceList(context,
                    codelist, false);
            CustomPriceDao cp = new CustomPriceDao(context, "hq");
            // The text before the first "|" in each summary entry becomes the exchange code of the
            // price at the same index, so "ABC|x" gives "ABC". The codes are applied only when
            // both lists have equal length, since the match is purely by position.
            String[] sourceStrArray = cp.getSummary().split(",");
            if (prices.size() == sourceStrArray.length) {
                for (int j = 0; j < sourceStrArray.length; j++) {
                    String extended_code = sourceStrArray[j].substring(0,
                            sourceStrArray[j].indexOf("|"));
                    prices.get(j).setPrice_excode(extended_code);
                }
            }
            cp.close();
        } else {
            // With no saved codes the list is emptied rather than set to null, so callers see an
            // empty list after any refresh.
            if (prices == null) {
                prices = new ArrayList<PriceData>();
            } else {
                prices.clear();
            }
        }
    }

    public static ArrayList<PriceData> getPrices(){
        return prices;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshPrices(context);
        final int N = appWidgetIds.length;

        String sources = PreferenceUtil.getAppWidgetIds(context);
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            buildWidgetViews(context, appWidgetId);
            // Wrapping tokens in commas makes contains match whole IDs. With sources ",15," and ID
            // 5, ",5," is not found, so it is appended, giving ",15,,5,".
            String id = "," + appWidgetId + ",";
            if (!sources.contains(id)) {
                sources += id;
            }
        }
        PreferenceUtil.setAppWidgetIds(context, sources);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    private RemoteViews buildWidgetViews(Context cxt, int mAppWidgetId) {
        RemoteViews mRemoteViews = new RemoteViews(cxt.getPackageName(), R.layout.m124app_widget_custom_provide);
        Calendar c = Calendar.getInstance();
        AlarmManager am = (AlarmManager) cxt
                .getSystemService(Context.ALARM_SERVICE);
        // The preference holds either "refresh_non_auto" or an interval in seconds; any other
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (!PreferenceUtil.getAppWidgetRefresh(cxt).equals(
                "refresh_non_auto")) {
            // Extras do not take part in PendingIntent matching, so every widget ID yields the
            // same broadcast here. This cancel therefore clears the single shared alarm before it
            // is rescheduled.
            am.cancel(createWidgetPendingIntent(cxt, mAppWidgetId,
                    "com.zennoza.gold.automaticWidgetSyncButtonClick"));
            int refresh = Integer.parseInt(PreferenceUtil
                    .getAppWidgetRefresh(cxt));
            mRemoteViews.setTextViewText(R.id.tv_refresh, refresh + "秒自动刷新");
            // For a 30-second interval the first alarm fires 30000 ms from now and then every
            // 30000 ms, and RTC_WAKEUP wakes the device for each one.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    c.getTimeInMillis() + refresh * 1000, refresh * 1000,
                    createWidgetPendingIntent(cxt, mAppWidgetId,
                            "com.zennoza.gold.automaticWidgetSyncButtonClick"));
        } else {
            am.cancel(createWidgetPendingIntent(cxt, mAppWidgetId,
                    "com.zennoza.gold.automaticWidgetSyncButtonClick"));
            mRemoteViews.setTextViewText(R.id.tv_refresh, "手动刷新");
        }

        Intent svcIntent = new Intent(cxt, WidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

        // Encoding the intent, extras included, into its data URI makes the intents for different
        // widget IDs unequal, because Intent equality ignores extras. Without this, the system
        // could reuse one list adapter for all widgets.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

        mRemoteViews.setRemoteAdapter(R.id.listViewWidget, svcIntent);

        // The refresh button sends the same action as the alarm, so manual and automatic refresh
        // share one path in onReceive.
        mRemoteViews.setOnClickPendingIntent(R.id.btn_refresh,
                createWidgetPendingIntent(cxt, mAppWidgetId,
                        "com.zennoza.gold.automaticWidgetSyncButtonClick")); // 设置点击intent事件

        mRemoteViews.setOnClickPendingIntent(R.id.img,
                createActionPendingIntent(cxt, "com.zennoza.gold.m121.widget.open_app")); // 设置点击intent事件

        mRemoteViews.setTextViewText(R.id.widget_update_time, getUpdateTimeText(cxt));
        // The empty view is shown while the list adapter reports no rows.
        mRemoteViews.setEmptyView(R.id.listViewWidget, R.id.empty_view);

        //custom action
        final Intent onItemClick = new Intent(cxt, AppWidgetCustomProvider.class);
        onItemClick.setAction("com.zennoza.gold.m121.widget.to_detail");
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // This template is merged with each row's fill-in intent, and onReceive expects the merged
        // intent to carry an int extra named position.
        PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(cxt, 0, onItemClick, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setPendingIntentTemplate(R.id.listViewWidget, onClickPendingIntent);
        updateWidget(cxt, mAppWidgetId, mRemoteViews);
        return mRemoteViews;
    }

    public void updateWidget(Context mContext, int appWidgetId,
                             RemoteViews mRemoteViews) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager
                .getInstance(mContext);
        // updateAppWidget replaces the widget's layout. The data-changed call then makes the
        // list's factory reload its rows, so new prices show even when the layout is unchanged.
        mAppWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
        mAppWidgetManager
                .notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into calls to onUpdate, onDeleted
        // and the like, so only the custom actions are handled below.
        super.onReceive(context, intent);

        if ("com.zennoza.gold.automaticWidgetSyncButtonClick"
                .equals(intent.getAction())) {
            // Market data is fetched first, and then the price list and each widget are rebuilt.
            new MarketFetcher().fetchMarket(context);
            refreshPrices(context);
            // ",5,,7," splits into ",5" and "7,", so the first widget's token is at index 0.
            String[] appids = PreferenceUtil.getAppWidgetIds(context)
                    .split(",,");
            for (int i = 0; i < appids.length; i++) {
                try {
                    // Stripping commas removes the leftover ones at the ends of the first and last
                    // tokens. An empty or malformed token throws and is skipped, such as the
                    // single empty string that comes from an empty ID list.
                    int appWidgetId = Integer
                            .valueOf(appids[i].replace(",", ""));
                    buildWidgetViews(context, appWidgetId);
                } catch (Exception e) {
                }
            }
        }

        if ("com.zennoza.gold.m121.widget.to_detail".equals(intent.getAction())){
            // -1 marks a missing extra, and such broadcasts are ignored.
            int position = intent.getIntExtra("position", -1);
            if (position > -1){
                // The index comes from the rendered rows, so it is checked against the current
                // static list, which may be null or shorter when this process has not refreshed
                // yet.
                if (null == prices || prices.size() <= position){
                    MyApplication.setToast("请先刷新当前数据");
                } else{
                    PreferenceUtil.setSpAppWidgetClick(context, true);
                    openPriceDetail(context, prices.get(position));
                }
            }
        }

        /**
         * 从自定义widget的顶部点击图标，进入APP
         */
        if ("com.zennoza.gold.m121.widget.open_app".equals(intent.getAction())){
            PreferenceUtil.setSpAppWidgetClick(context, true);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            if(Navigator.isTopActivity(context, "com.zennoza.gold.m100.ui.MainA")){
                Intent intentMain = new Intent();
                intentMain.setClassName("com.zennoza.gold", "com.zennoza.gold.m100.ui.MainA");
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMain);
            } else{
                // Otherwise the package's launcher intent is used to open the app.
                Intent intentLaunch = context.getPackageManager().getLaunchIntentForPackage("com.zennoza.gold");
                if (null != intent) {
                    intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentLaunch);
                }
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        String appWidgetIdList = PreferenceUtil.getAppWidgetIds(context);
        for (int i : appWidgetIds) {
            // Removes each deleted widget's token, so ",5,,7," minus ID 5 leaves ",7,".
            appWidgetIdList = appWidgetIdList.replace("," + i + ",", "");
        }
        PreferenceUtil.setAppWidgetIds(context, appWidgetIdList);
    }

    protected PendingIntent createWidgetPendingIntent(Context context, int mAppWidgetId, String action) {
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // With request code 0 and flags 0, an existing matching PendingIntent is returned
        // unchanged and keeps the extras it was first created with.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    protected PendingIntent createActionPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);
        // Carries no widget ID; the open_app handler reads none.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    protected void openPriceDetail(Context cxt, PriceData sourceData) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.zennoza.gold", "com.zennoza.gold.m122.ui.PriceInfoDrawA");
            // NEW_TASK together with CLEAR_TASK starts the detail screen in a fresh task, clearing
            // any activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("come4", "notification");
            intent.putExtra("flag", "hq");
            intent.putExtra("code", sourceData.getPrice_code());
            intent.putExtra("name", sourceData.getPrice_name());
            // The exchange code is sent both as selected and as ex, and its display name is
            // resolved through MarketNameLookup.
            intent.putExtra("selected", sourceData.getPrice_excode());
            intent.putExtra("ex", sourceData.getPrice_excode());
            intent.putExtra("ex_name", MarketNameLookup.getMarketName(cxt, sourceData.getPrice_excode()));
            intent.putExtra("decimal", sourceData.getPrice_Decimal());
            intent.putExtra("last", sourceData.getPrice_last());
            intent.putExtra("open", sourceData.getPrice_open());
            intent.putExtra("high", sourceData.getPrice_high());
            intent.putExtra("low", sourceData.getPrice_low());
            intent.putExtra("lastclose", sourceData.getPrice_lastclose());
            intent.putExtra("updown", sourceData.getPrice_updown());
            intent.putExtra("updownrate", sourceData.getPrice_updownrate());
            intent.putExtra("time", sourceData.getPrice_quotetime());
            intent.putExtra("p_start", sourceData.getP_start());
            intent.putExtra("p_middle", sourceData.getP_middle());
            intent.putExtra("p_end", sourceData.getP_end());
            intent.putExtra("p_draw", sourceData.getP_draw());
            intent.putExtra("come4", "notification");

            // Any exception while building or starting the activity is caught and ignored, so the
            // widget stays as it is.
            cxt.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private String getUpdateTimeText(Context context) {
        String result = "";
        // A null or empty list yields an empty string, so the time label stays blank until prices
        // exist. Otherwise the timestamp from SignUtil is shown as month/day
        // hours:minutes:seconds.
        if (null != prices && prices.size() > 0) {
            result = SignUtil.formatTime(SignUtil.getTimestamp(context),
                    "MM/dd HH:mm:ss");
        }
        return result;
    }
}
