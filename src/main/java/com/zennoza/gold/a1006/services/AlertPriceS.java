/*
 * Keeps a long-lived, unbound background service running for price alerts. On creation it hands
 * itself to an AlertInitThread, and a handler built on it is ready from construction. The timer,
 * task, cache and alert fields are shared with those helpers. On teardown the task is cancelled
 * before the timer and every reference is cleared.
 */
package com.zennoza.gold.a1006.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zennoza.gold.market.data.AlertData;
import com.zennoza.gold.a1006.db.AlertDbHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlertPriceS extends Service {

    Timer timer;
    TimerTask timerTask;
    AlertDbHelper priceCache;
    ArrayList<AlertData> alerts;
    Intent intent;
    Bundle extras;
    Handler handler = new AlertPriceHandler(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new AlertInitThread(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timer = null;
        timerTask = null;
        priceCache = null;
        alerts = null;
        intent = null;
        extras = null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

}
