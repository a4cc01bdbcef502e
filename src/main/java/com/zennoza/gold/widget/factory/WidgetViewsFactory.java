/*
 * Builds the rows of a collection app widget from the static price list held by
 * AppWidgetCustomProvider. Each row shows name, last price, change and change rate, with the
 * change and rate coloured from a small palette. Each row also carries a fill-in intent with its
 * position, so the widget's shared click template learns which row was tapped. The lifecycle
 * callbacks are empty, so getCount and getViewAt read the provider's list afresh on every call.
 */
package com.zennoza.gold.widget.factory;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zennoza.gold.R;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m124.receiver.AppWidgetCustomProvider;

/**
 * ViewsFactory
 */
public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private int appWidgetId;
    private int[] colors;
    private Intent intent;

    public WidgetViewsFactory(Context context, Intent intent){
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the intent has no widget id.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
        // Palette order is red, green, grey, so the colour indices in PriceData must be 0 to 2.
        this.colors = new int[]{context.getResources().getColor(R.color.red_graph), context.getResources().getColor(R.color.green_graph), context.getResources().getColor(R.color.grey_graph)};
        this.intent = intent;

    }

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return AppWidgetCustomProvider.getPrices() != null?AppWidgetCustomProvider.getPrices().size():0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.m124app_widget_custom_factory);
        // If the list went null after getCount, null is returned for this row.
        if(AppWidgetCustomProvider.getPrices() == null) {
            views = null;
        }
        else
        {
        	// The position is assumed to lie within the size last reported by getCount.
        	PriceData priceData = AppWidgetCustomProvider.getPrices().get(position);
	        views.setTextViewText(R.id.price_name, priceData.getPrice_name());
	        views.setTextViewText(R.id.price_last, priceData.getPrice_last());
	        views.setTextViewText(R.id.price_other, priceData.getPrice_updown());
	        views.setTextViewText(R.id.price_rate,priceData.getPrice_updownrate() + "%");

	        // The flag chooses which PriceData colour index applies to both change texts.
	        if (priceData.isUdp_flag()) {
	            views.setTextColor(R.id.price_other,colors[priceData.getUpdownrate_textcolor()]);
	            views.setTextColor(R.id.price_rate,colors[priceData.getUpdownrate_textcolor()]);
	        } else {
	            views.setTextColor(R.id.price_other,colors[priceData.getLast_textcolor()]);
	            views.setTextColor(R.id.price_rate,colors[priceData.getLast_textcolor()]);
	        }

            // 开启点击事件，设置意图，携带参数(就相当于一个Intent)
            Intent fillIntent = new Intent();
            Bundle bundle = new Bundle();
            // Merged by the system into the collection's pending-intent template when one of the
            // four texts is tapped.
            bundle.putInt("position", position);
            fillIntent.putExtras(bundle);
            views.setOnClickFillInIntent(R.id.price_name, fillIntent);
            views.setOnClickFillInIntent(R.id.price_last, fillIntent);
            views.setOnClickFillInIntent(R.id.price_other, fillIntent);
            views.setOnClickFillInIntent(R.id.price_rate, fillIntent);
        }

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the system use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, and hasStableIds reports them as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
