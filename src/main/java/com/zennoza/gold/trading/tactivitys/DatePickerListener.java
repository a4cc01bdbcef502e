package com.zennoza.gold.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * A picked date becomes the query date of the history, shown on the date button, and the
 * history of that day is loaded.
 */
class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    private final Tab_HistoryA activity;

    DatePickerListener(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.year = year;
        activity.month = month;
        activity.day = dayOfMonth;
        activity.date = activity.formatDate(year, month, dayOfMonth);
        activity.dateButton.setText(activity.date);
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
    }
}
