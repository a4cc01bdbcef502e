package com.zennoza.gold.a1006.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * In the alert list a tapped alert opens its editor; in the message box the footer row loads
 * the next page of messages (after the last message's id).
 */
class AlertItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    AlertItemClickListener(AlertBoxA activity) {
        this.activity = activity;
    }

    AlertItemClickListener(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity instanceof AlertBoxA) {
            AlertBoxA box = (AlertBoxA) activity;
            if (box.alerts != null && position < box.alerts.size()) {
                box.openAlertDetail(box.alerts.get(position));
            }
            return;
        }
        MessageBoxA box = (MessageBoxA) activity;
        if (box.alertPrices != null && !box.alertPrices.isEmpty()) {
            box.loadAlerts(box.alertPrices.get(box.alertPrices.size() - 1).id);
        }
    }
}
