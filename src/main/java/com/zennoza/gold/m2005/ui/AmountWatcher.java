/*
 * Only afterTextChanged acts: every edit of the amount, including clearing it, makes the option
 * screen recompute the payout. The other two callbacks are required by TextWatcher and do nothing.
 */
package com.zennoza.gold.m2005.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the amount updates the payout shown.
 */
class AmountWatcher implements TextWatcher {
    private final M2005MainA activity;

    AmountWatcher(M2005MainA activity) {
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
        activity.updatePayout();
    }
}
