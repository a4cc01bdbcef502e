/*
 * Bridges the brand adapter's tap callback to the activity, which opens the detail screen for the
 * given exchange id.
 */
package com.zennoza.gold.exchange.ui;

import com.zennoza.gold.exchange.adapter.BrandAdapter;

/**
 * A tapped exchange opens its detail.
 */
class BrandClickListener implements BrandAdapter.OnExchangeClickListener {
    private final ExchangeA activity;

    BrandClickListener(ExchangeA activity) {
        this.activity = activity;
    }

    @Override
    public void onExchangeClick(String eid) {
        activity.openDetail(eid);
    }
}
