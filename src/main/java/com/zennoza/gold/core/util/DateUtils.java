package com.zennoza.gold.core.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Day headings of the 7x24 list.
 */
public class DateUtils {

    /**
     * A publish time in unix seconds as its day in GMT+8, e.g. "05月12日 周五". Text that is not a
     * number is returned as it is.
     */
    public static String formatDayLabel(String seconds) {
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(Long.parseLong(seconds.trim()) * 1000L);
            return SignUtil.formatTime(seconds, "MM月dd日") + " " + SignUtil.weekdayName(cal.get(Calendar.DAY_OF_WEEK));
        } catch (Exception e) {
            return seconds;
        }
    }
}
