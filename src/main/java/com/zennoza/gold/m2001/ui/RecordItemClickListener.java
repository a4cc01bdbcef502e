/*
 * Turns a tap on the games list into a next-page request by advancing the activity's shared page
 * counter and running a RecordPageTask in "more" mode.
 */
package com.zennoza.gold.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The footer of the games list loads their next page.
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    private final M2001PersonalCenter activity;

    RecordItemClickListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = activity.playRecords == null ? 0 : activity.playRecords.size();
        // Positions at or past the record count are the footer; with no records loaded, a footer
        // tap does nothing.
        if (position >= count && count > 0) {
            // Incremented before the task starts, because RecordPageTask reads pageIndex in "more"
            // mode to pick the page.
            activity.pageIndex++;
            activity.runRecordPageTask(new RecordPageTask(activity), "more");
        }
    }
}
