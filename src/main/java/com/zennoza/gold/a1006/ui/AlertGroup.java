package com.zennoza.gold.a1006.ui;

import com.zennoza.gold.market.data.AlertRecord;

import java.util.ArrayList;

/**
 * The alert messages of one day: the day as title and its records.
 */
class AlertGroup {
    String title;
    ArrayList<AlertRecord> records;

    AlertGroup(MessageBoxA activity) {
        records = new ArrayList<AlertRecord>();
    }
}
