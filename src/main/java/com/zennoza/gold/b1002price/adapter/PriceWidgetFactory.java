/*
 * Serves RemoteViews rows for a widget's collection view. getCount and getViewAt both read the
 * list straight from CustomAppWidgetProvider.getCachedPrices, so the empty lifecycle callbacks
 * hold no state and the rows show whatever the provider cached last. Each row carries a fill-in
 * intent with its position, which Android merges into the collection's pending-intent template
 * when the row is tapped.
 */
package com.zennoza.gold.b1002price.adapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zennoza.gold.R;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.receiver.CustomAppWidgetProvider;

import java.util.List;

/**
 * Rows of the older price widget (the quotes CustomAppWidgetProvider has loaded): name, last,
 * change and rate, coloured up, down or flat, in the current widget's row layout. A tap on a row
 * sends its position to the provider.
 */
public class PriceWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final int appWidgetId;
    /**
     * Text colours indexed by the quote's updownrate_textcolor: red_graph at 0, green_graph at 1,
     * grey_graph at 2.
     */
    private final int[] colors;

    public PriceWidgetFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.colors = new int[]{context.getResources().getColor(R.color.red_graph),
                context.getResources().getColor(R.color.green_graph), context.getResources().getColor(R.color.grey_graph)};
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // A null cached list gives a widget with no rows.
        List<PriceData> prices = CustomAppWidgetProvider.getCachedPrices();
        return prices == null ? 0 : prices.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        List<PriceData> prices = CustomAppWidgetProvider.getCachedPrices();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.m124app_widget_custom_factory);
        // The cached list can change between getCount and getViewAt; a position past its end gets
        // the bare row layout instead of throwing.
        if (prices == null || position >= prices.size()) {
            return views;
        }
        PriceData price = prices.get(position);
        views.setTextViewText(R.id.price_name, price.getPrice_name());
        views.setTextViewText(R.id.price_last, price.getPrice_last());
        views.setTextViewText(R.id.price_other, price.getPrice_updown());
        views.setTextViewText(R.id.price_rate, price.getPrice_updownrate() + "%");
        int trend = price.getUpdownrate_textcolor();
        // A colour code outside 0..2, for example 7, falls back to grey at index 2.
        int color = colors[trend >= 0 && trend < colors.length ? trend : 2];
        views.setTextColor(R.id.price_other, color);
        views.setTextColor(R.id.price_rate, color);
        // One fill-in intent goes on all four text views, so a tap anywhere in the row sends the
        // same "position" extra.
        Intent fillIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fillIntent.putExtras(bundle);
        views.setOnClickFillInIntent(R.id.price_name, fillIntent);
        views.setOnClickFillInIntent(R.id.price_last, fillIntent);
        views.setOnClickFillInIntent(R.id.price_other, fillIntent);
        views.setOnClickFillInIntent(R.id.price_rate, fillIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids stay tied to a quote only while the cached list
        // keeps its order.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
