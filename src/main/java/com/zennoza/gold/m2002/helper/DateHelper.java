/*
 * Provides stateless static helpers that compute days in GMT+8, so results do not depend on the
 * device's own zone.
 */
package com.zennoza.gold.m2002.helper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day arithmetic of the forecast screens, in the server's zone (GMT+8).
 */
public class DateHelper {
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static Date addDays(Date date, int days) {
        // A fresh Calendar per call keeps the helpers free of shared state; adding to DAY_OF_MONTH
        // rolls over months and years.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * "周一" … "周日".
     */
    public static String getWeekday(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKDAYS;
        // Sunday gives index 0, "周日".
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
