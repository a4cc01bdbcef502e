/*
 * Draws Line_tick_Fragment2's static tick rows, each a map read by the keys "time", "fprice",
 * "UpDown" and "fvolume". The list is read at every call, so changing it and notifying the adapter
 * redraws the rows.
 */
package com.zennoza.gold.a1006.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;

import java.util.Map;

/**
 * Rows of the tick list (Line_tick_Fragment2.tickRows): time, price (red above the previous
 * close, green below) and volume.
 */
class TickAdapter extends BaseAdapter {
    private final Line_tick_Fragment2 fragment;

    TickAdapter(Line_tick_Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null row list counts as empty, so the list can be attached before any ticks exist.
        return Line_tick_Fragment2.tickRows == null ? 0 : Line_tick_Fragment2.tickRows.size();
    }

    @Override
    public Object getItem(int position) {
        return Line_tick_Fragment2.tickRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are fully rewritten below, text and price color alike, so nothing from
            // an earlier tick stays visible.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_tickdata, parent, false);
        }
        Map<String, Object> row = Line_tick_Fragment2.tickRows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_tickdata_time)).setText(String.valueOf(row.get("time")));
        TextView price = (TextView) convertView.findViewById(R.id.tv_item_tickdata_price);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        price.setText(String.valueOf(row.get("fprice")));
        // The color follows the sign of UpDown. "0.35" is red and "-0.2" green, while "0", a
        // missing value (text "null") or any unparsable text keep 0 and get the neutral title
        // color.
        float change = 0;
        try {
            change = Float.parseFloat(String.valueOf(row.get("UpDown")));
        } catch (Exception e) {
            // no change known
        }
        price.setTextColor(fragment.getResources().getColor(change > 0 ? R.color.top_red
                : change < 0 ? R.color.down_green : R.color.item_title_color));
        ((TextView) convertView.findViewById(R.id.tv_item_tickdata_volume)).setText(String.valueOf(row.get("fvolume")));
        return convertView;
    }
}
