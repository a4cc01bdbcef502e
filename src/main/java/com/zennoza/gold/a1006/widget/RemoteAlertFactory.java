/*
 * Supplies a collection widget with one row per stored price alert. On each data refresh it reads
 * all alerts from the alert database, and keeps the list in memory until destroyed.
 */
package com.zennoza.gold.a1006.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zennoza.gold.R;
import com.zennoza.gold.a1006.db.AlertDbHelper;
import com.zennoza.gold.market.data.AlertData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alert widget: each kept price alert with its up, down and rate thresholds ("--"
 * when off), re-read whenever the widget's data changes.
 */
public class RemoteAlertFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    /**
     * Replaced on each refresh; getCount and getViewAt read it by position.
     */
    private List<AlertData> alerts = new ArrayList<AlertData>();

    public RemoteAlertFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The widget framework calls this off the main thread, so the database read may block
        // here; the connection is closed once getAlerts returns.
        AlertDbHelper db = new AlertDbHelper(context);
        db.open();
        alerts = db.getAlerts();
        db.close();
    }

    @Override
    public void onDestroy() {
        alerts.clear();
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        AlertData alert = alerts.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.a1006_widget_alert_item);
        row.setTextViewText(R.id.name, alert.getName());
        row.setTextViewText(R.id.alertpriceabove_et, alert.isUpEnabled() ? alert.getUpPrice() : "--");
        row.setTextViewText(R.id.alertpricebelow_et, alert.isDownEnabled() ? alert.getDownPrice() : "--");
        // The rate is shown with a percent sign appended.
        row.setTextViewText(R.id.alertpricechange100_et, alert.isRateEnabled() ? alert.getRate() + "%" : "--");
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
