/*
 * Lets the alert editor show the server's alert for this product. A valid answer is first written
 * into the local database, keyed by product code, before showAlertInfo is called. A failed or
 * empty answer still ends in showAlertInfo, so the screen shows what the database already holds.
 * The one exception is a screen that is already finishing.
 */
package com.zennoza.gold.a1006.ui;

import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.b1002price.data.SingleAlert;
import com.zennoza.gold.market.data.AlertData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The server's alert for this product: kept on the device (thresholds of "0" are off), then
 * shown. Without an answer the kept alert is shown.
 */
class SingleAlertCallback implements Callback<ApiClient.SingleAlertResult> {
    private final AlertPriceA activity;

    SingleAlertCallback(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiClient.SingleAlertResult result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        if (result != null && "0".equals(result.code) && result.warn != null) {
            SingleAlert warn = result.warn;
            AlertData alert = new AlertData();
            alert.setExchangeCode(warn.excode);
            alert.setCode(warn.code);
            alert.setName(warn.excode_name + "-" + warn.code_name);
            alert.setType(activity.df);
            alert.setUpPrice(warn.up);
            // A threshold counts as set only when it is present and is not the string "0". For
            // example, up "0" with down "1820.5" enables only the down alert.
            alert.setUpEnabled(warn.up != null && !"0".equals(warn.up));
            alert.setDownPrice(warn.down);
            alert.setDownEnabled(warn.down != null && !"0".equals(warn.down));
            alert.setRate(warn.rate);
            alert.setRateEnabled(warn.rate != null && !"0".equals(warn.rate));
            // An existing row for the code is updated rather than a second one being inserted, and
            // the helper is closed again after the write.
            activity.dbHelper.open();
            if (activity.dbHelper.exists(alert.getCode())) {
                activity.dbHelper.update(alert.getCode(), alert);
            } else {
                activity.dbHelper.insert(alert);
            }
            activity.dbHelper.close();
        }
        activity.showAlertInfo();
    }

    @Override
    public void failure(RetrofitError error) {
        if (!activity.isFinishing()) {
            activity.showAlertInfo();
        }
    }
}
