package com.zennoza.gold.m2002.ui;

import android.view.View;

import com.zennoza.gold.m2002.helper.DateHelper;

/**
 * Shows the next trading day (a Friday goes on to Monday): its votes and comments.
 */
class NextDayListener implements View.OnClickListener {
    private final M2002CommentHistory activity;

    NextDayListener(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int days = "周五".equals(DateHelper.getWeekday(activity.selectedDate)) ? 3 : 1;
        activity.selectedDate = DateHelper.addDays(activity.selectedDate, days);
        activity.fetchVotes(0);
        activity.fetchComments(0);
    }
}
