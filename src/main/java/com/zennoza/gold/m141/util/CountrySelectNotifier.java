package com.zennoza.gold.m141.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the calendar's select broadcast: MainCalendarEventA goes back to today and the calendar
 * page rereads its reminders (e.g. once calendar access is granted).
 */
public class CountrySelectNotifier {

    public static void sendSelectBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.zennoza.gold.m141.receiver.select"));
    }
}
