/*
 * Feeds the grid of B1007AuthorPriceA from its shared prices list, which LoadPricesTask replaces.
 * Each tile reuses the recycled view when one is given, binds one PriceData and, when clicked,
 * hands that quote to activity.openStockInfo.
 */
package com.zennoza.gold.b1007author.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1002price.data.PriceData;

/**
 * Tiles of the followed quotes: name, last price and change rate with the up, down or flat icon
 * (activity.upIconIds by direction). A tile opens the quote (or the stock page).
 */
class PriceAdapter extends BaseAdapter {
    private final B1007AuthorPriceA activity;

    PriceAdapter(B1007AuthorPriceA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.prices == null ? 0 : activity.prices.size();
    }

    @Override
    public PriceData getItem(int position) {
        // This needs prices to be non-null and the position to be below getCount.
        return activity.prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The view is inflated with the parent for its layout parameters but is not attached
            // to it.
            view = activity.inflater.inflate(R.layout.pricelist_top_item, parent, false);
        }
        final PriceData price = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.price_top_name);
        TextView last = (TextView) view.findViewById(R.id.price_top_last);
        TextView change = (TextView) view.findViewById(R.id.price_top_updown);
        ImageView trendIcon = (ImageView) view.findViewById(R.id.price_top_trend);
        name.setText(price.getPrice_name());
        last.setText(price.getPrice_last());
        // For example, a rate of "1.25" shows as "1.25%".
        change.setText(price.getPrice_updownrate() + "%");
        int trend = price.getUpdownrate_bgcolor();
        // The trend value indexes upIconIds directly. A negative value or one at or past the array
        // length falls back to index 2; for example, a trend of 0 picks upIconIds[0].
        trendIcon.setImageResource(activity.upIconIds[trend >= 0 && trend < activity.upIconIds.length ? trend : 2]);
        // A new listener is set on each bind, so a recycled tile opens the quote it now shows
        // rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openStockInfo(price.getPrice_code(), price.getPrice_name(), price.getPrice_excode(), price);
            }
        });
        return view;
    }
}
