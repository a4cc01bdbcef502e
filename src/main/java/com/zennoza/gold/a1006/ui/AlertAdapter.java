/*
 * Shows AlertBoxA's alert list, read through the activity at each call, so changing that list and
 * notifying the adapter redraws the rows. Each row's three thresholds show the stored text only
 * while their switch is on.
 */
package com.zennoza.gold.a1006.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.market.data.AlertData;

/**
 * The price alerts of the alert list: product name and the up, down and rate thresholds ("--"
 * when off).
 */
class AlertAdapter extends BaseAdapter {
    private final AlertBoxA activity;
    private final LayoutInflater inflater;

    AlertAdapter(AlertBoxA activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before alerts are loaded.
        return activity.alerts == null ? 0 : activity.alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are fully rewritten below, "--" included, so no earlier alert's value
            // stays visible.
            convertView = inflater.inflate(R.layout.a1006_alert_item, parent, false);
        }
        // The rate gets a percent sign, so "2.5" shows as "2.5%". A threshold that is switched off
        // shows "--" whatever value it stores.
        AlertData alert = activity.alerts.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(alert.getName());
        ((TextView) convertView.findViewById(R.id.alertpriceabove_et)).setText(alert.isUpEnabled() ? alert.getUpPrice() : "--");
        ((TextView) convertView.findViewById(R.id.alertpricebelow_et)).setText(alert.isDownEnabled() ? alert.getDownPrice() : "--");
        ((TextView) convertView.findViewById(R.id.alertpricechange100_et)).setText(alert.isRateEnabled() ? alert.getRate() + "%" : "--");
        return convertView;
    }
}
