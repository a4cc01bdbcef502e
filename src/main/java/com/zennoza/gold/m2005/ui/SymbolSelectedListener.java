package com.zennoza.gold.m2005.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A chosen product becomes the one to trade: its name, payout rate and detail are shown and its
 * price is looked up in the loaded quotes.
 */
class SymbolSelectedListener implements AdapterView.OnItemSelectedListener {
    private final M2005MainA activity;

    SymbolSelectedListener(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.products.size()) {
            return;
        }
        activity.productIndex = position;
        activity.titleText.setText(activity.products.get(position).getName());
        activity.payoutRate = activity.products.get(position).getPayoutRate();
        activity.priceText.setText("");
        activity.updatePayout();
        activity.showProductDetail(position);
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
