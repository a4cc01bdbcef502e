package com.zennoza.gold.a1006.services;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sets the alert service up off the main thread: reads the kept alerts and starts a timer that
 * asks the service's handler every minute (message 1) to check them against the quotes.
 */
class AlertInitThread extends Thread {
    private static final long PERIOD_MS = 60 * 1000L;

    private final AlertPriceS service;

    AlertInitThread(AlertPriceS service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.priceCache = new com.zennoza.gold.a1006.db.AlertDbHelper(service.getApplicationContext());
        service.priceCache.open();
        service.alerts = service.priceCache.getAlerts();
        service.priceCache.close();
        service.timer = new Timer();
        service.timerTask = new TimerTask() {
            @Override
            public void run() {
                service.handler.sendEmptyMessage(1);
            }
        };
        service.timer.schedule(service.timerTask, 0, PERIOD_MS);
    }
}
