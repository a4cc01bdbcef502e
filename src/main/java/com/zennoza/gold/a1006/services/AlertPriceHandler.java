package com.zennoza.gold.a1006.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1: re-reads the kept alerts and, if there are any, has ChargeAlertPriceIS check them
 * against the current quotes (the list goes as the serializable "list" extra).
 */
class AlertPriceHandler extends Handler {
    private final AlertPriceS service;

    AlertPriceHandler(AlertPriceS service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || service.priceCache == null) {
            return;
        }
        service.priceCache.open();
        service.alerts = service.priceCache.getAlerts();
        service.priceCache.close();
        if (service.alerts == null || service.alerts.isEmpty()) {
            return;
        }
        service.intent = new Intent(service, ChargeAlertPriceIS.class);
        service.extras = new Bundle();
        service.extras.putSerializable("list", service.alerts);
        service.intent.putExtras(service.extras);
        service.startService(service.intent);
    }
}
