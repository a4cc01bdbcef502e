package com.zennoza.gold.a1006.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the change rate (two decimals) to the product's allowed decimals while it is typed.
 */
class RateWatcher implements TextWatcher {
    private final AlertPriceA activity;

    RateWatcher(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.limitTwoDecimals(s);
    }
}
