package com.zennoza.gold.a1006.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the up price to the product's allowed decimals while it is typed.
 */
class UpPriceWatcher implements TextWatcher {
    private final AlertPriceA activity;

    UpPriceWatcher(AlertPriceA activity) {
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
        activity.limitDecimals(s);
    }
}
