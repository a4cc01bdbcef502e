package com.zennoza.gold.m2002.ui;

import android.view.View;

import com.zennoza.gold.m2002.helper.DateHelper;

/**
 * Shows the previous trading day (a Monday goes back to Friday): its votes and comments.
 */
class PrevDayListener implements View.OnClickListener {
    private final M2002CommentHistory activity;

    PrevDayListener(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int days = "周一".equals(DateHelper.getWeekday(activity.selectedDate)) ? -3 : -1;
        activity.selectedDate = DateHelper.addDays(activity.selectedDate, days);
        activity.fetchVotes(0);
        activity.fetchComments(0);
    }
}
