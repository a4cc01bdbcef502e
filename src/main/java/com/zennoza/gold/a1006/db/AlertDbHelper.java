/*
 * Converts between AlertData, the alert form used by the alert screens and service, and
 * AlertPrice, the row form of the inherited store. Each public method converts its argument or
 * result and calls an inherited AlertPriceDao method. Callers open and close the store around
 * these calls, as AlertInitThread and AlertPriceHandler do.
 */
package com.zennoza.gold.a1006.db;

import android.content.Context;
import android.database.Cursor;

import com.zennoza.gold.m121.data.AlertPrice;
import com.zennoza.gold.m121.database.AlertPriceDao;
import com.zennoza.gold.market.data.AlertData;

import java.util.ArrayList;

/**
 * The price alerts kept on the device (pricealert.db): the current program's alert store, with
 * the oldest screens' AlertData. Rows are keyed by code; the exchange code is the row's key.
 */
public class AlertDbHelper extends AlertPriceDao {

    public AlertDbHelper(Context context) {
        super(context);
    }

    public void insert(AlertData alert) {
        insert(toPrice(alert));
    }

    public void update(String code, AlertData alert) {
        update(code, toPrice(alert));
    }

    /**
     * The alert of a code; an alert whose code is null when none is kept.
     */
    public AlertData getAlert(String code) {
        return toAlert(find(code));
    }

    /**
     * Every kept alert.
     */
    public ArrayList<AlertData> getAlerts() {
        ArrayList<AlertData> alerts = new ArrayList<AlertData>();
        // The cursor is used only for its codes. Each row is then read again through getAlert, so
        // a listing costs one extra lookup per row.
        Cursor cursor = queryAll();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    AlertData alert = getAlert(cursor.getString(cursor.getColumnIndex("code")));
                    // Rows whose re-read alert has no code are left out. An empty store or a null
                    // cursor both give an empty list, never null.
                    if (alert.getCode() != null) {
                        alerts.add(alert);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when a lookup throws.
                cursor.close();
            }
        }
        return alerts;
    }

    public void removeAlert(String exchangeCode, String code) {
        delete(exchangeCode, code);
    }

    public void clearAll() {
        deleteAll();
    }

    private static AlertPrice toPrice(AlertData alert) {
        AlertPrice price = new AlertPrice();
        // The exchange code goes into the row's key field and the type into df, and toAlert reads
        // them back from the same fields, so the two mappings must be changed together.
        price.setKey(alert.getExchangeCode());
        price.setCode(alert.getCode());
        price.setName(alert.getName());
        price.setDf(alert.getType());
        price.setAlertabove(alert.getUpPrice());
        price.setAlertabove_state(alert.isUpEnabled());
        price.setAlertbelow(alert.getDownPrice());
        price.setAlertbelow_state(alert.isDownEnabled());
        price.setAlertchange100(alert.getRate());
        price.setAlertchange100_state(alert.isRateEnabled());
        return price;
    }

    private static AlertData toAlert(AlertPrice price) {
        AlertData alert = new AlertData();
        alert.setExchangeCode(price.getKey());
        alert.setCode(price.getCode());
        alert.setName(price.getName());
        alert.setType(price.getDf());
        alert.setUpPrice(price.getAlertabove());
        alert.setUpEnabled(price.isAlertabove_state());
        alert.setDownPrice(price.getAlertbelow());
        alert.setDownEnabled(price.isAlertbelow_state());
        alert.setRate(price.getAlertchange100());
        alert.setRateEnabled(price.isAlertchange100_state());
        return alert;
    }
}
