/*
 * Stores the position picked in an adapter view in the activity's selectedTimeIndex field, where
 * the activity reads the choice later.
 */
package com.zennoza.gold.m2005.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chosen expiry time of the next order.
 */
class TimeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final M2005MainA activity;

    TimeSelectedListener(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An empty selection goes to onNothingSelected, which leaves the last stored index as it
        // was.
        activity.selectedTimeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
