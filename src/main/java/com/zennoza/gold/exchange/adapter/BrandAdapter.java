/*
 * Lists groups of exchanges: each row shows one Brand's title above a nested grid of its
 * exchanges, and tapping a grid cell sends that exchange's eid to the listener held by the outer
 * adapter. The outer getView builds a new inner grid adapter for the row's Brand on every call.
 * The inner adapter uses the outer's inflater and context for its cells and logo loads.
 */
package com.zennoza.gold.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.exchange.model.Brand;
import com.zennoza.gold.exchange.model.ExchangeItem;

import java.util.List;

/**
 * One row per group of the exchange list: the group title and a grid of its exchanges (logo and
 * name). A tapped exchange goes to the OnExchangeClickListener with its id. Row positions are the
 * group positions, which the letter bar selects.
 */
public class BrandAdapter extends BaseAdapter {

    /**
     * Receives the id of a tapped exchange.
     */
    public interface OnExchangeClickListener {
        void onExchangeClick(String eid);
    }

    private final Context context;
    private final List<Brand> brands;
    private final LayoutInflater inflater;
    /**
     * Null until set; taps are ignored while it is null, and each tap reads the field when it
     * happens, so it may be set after rows are drawn.
     */
    private OnExchangeClickListener listener;

    public BrandAdapter(Context context, List<Brand> brands) {
        this.context = context;
        this.brands = brands;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnExchangeClickListener(OnExchangeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The list reuses rows, so inflation happens only without a recycled view; the title,
            // grid adapter and click listener below are all rebound, so a reused row never keeps
            // an earlier brand's grid.
            convertView = inflater.inflate(R.layout.exchange_brand_item, parent, false);
        }
        // Final so the click listener captures this row's brand; a recycled row gets a new
        // listener bound to its new brand.
        final Brand brand = brands.get(position);
        ((TextView) convertView.findViewById(R.id.exchange1)).setText(brand.getTitle());
        GridView grid = (GridView) convertView.findViewById(R.id.gridView);
        grid.setAdapter(new ExchangeGridAdapter(brand.getExchanges()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (listener != null) {
                    // index is the grid cell position, which matches the order of getExchanges
                    // because the inner adapter shows that list in order.
                    listener.onExchangeClick(brand.getExchanges().get(index).getEid());
                }
            }
        });
        return convertView;
    }

    private class ExchangeGridAdapter extends BaseAdapter {
        private final List<ExchangeItem> items;

        ExchangeGridAdapter(List<ExchangeItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null exchange list gives an empty grid, so no cells are built and no taps arrive
            // for that brand.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exchange_grid_item, parent, false);
            }
            ExchangeItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.exchange_text_name)).setText(item.getName());
            // Glide shows ic_stub until the logo loads; a recycled cell's ImageView gets the new
            // request in place of the earlier one.
            Glide.with(context).load(item.getLogo()).placeholder(R.drawable.ic_stub)
                    .into((ImageView) convertView.findViewById(R.id.exchange_img_logo));
            return convertView;
        }
    }
}
