/*
 * Serves two screens and picks the branch by the runtime type of the held activity. For AlertBoxA
 * it stores the returned alerts and rebuilds its list. For MessageBoxA it merges a page into
 * alertPrices, regroups them and updates the footer and the clear-all bar. A result code other
 * than "0" counts as a failure.
 */
package com.zennoza.gold.a1006.ui;

import android.app.Activity;
import android.view.View;

import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.market.data.AlertPrice2;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The alerts of this device (alert list), or a page of alert messages (message box; page "0"
 * replaces the shown messages, a later page is appended). A failure leaves the lists as they
 * are.
 */
class LoadAlertsCallback implements Callback<ApiClient.AlertList> {
    private final Activity activity;
    private final String lastId;

    LoadAlertsCallback(AlertBoxA activity) {
        this.activity = activity;
        // The alert list loads in one request, so it always uses the first-page marker "0".
        this.lastId = "0";
    }

    LoadAlertsCallback(MessageBoxA activity, String lastId) {
        this.activity = activity;
        this.lastId = lastId;
    }

    @Override
    public void success(ApiClient.AlertList result, Response response) {
        if (activity.isFinishing()) {
            return;
        }
        boolean ok = result != null && "0".equals(result.code);
        if (activity instanceof AlertBoxA) {
            if (ok) {
                ((AlertBoxA) activity).remoteAlerts = result.data;
                ((AlertBoxA) activity).buildAlertList();
            }
            return;
        }
        MessageBoxA box = (MessageBoxA) activity;
        if (!ok) {
            box.updateFooter("加载失败，点击重试", false);
            return;
        }
        // A null list is also recreated, so a page that arrives with no list yet still has a
        // target.
        if ("0".equals(lastId) || box.alertPrices == null) {
            box.alertPrices = new ArrayList<AlertPrice2>();
        }
        if (result.data != null) {
            box.alertPrices.addAll(result.data);
        }
        box.groupAlerts();
        // An empty or missing page means nothing is left, so the footer reads "all loaded". Its
        // flag is true only when no message exists at all, for example page "0" with no data.
        boolean all = result.data == null || result.data.isEmpty();
        box.updateFooter(all ? "已全部加载" : "点击加载更多", all && box.alertPrices.isEmpty());
        box.clearAllLayout.setVisibility(box.alertPrices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void failure(RetrofitError error) {
        if (activity instanceof MessageBoxA && !activity.isFinishing()) {
            ((MessageBoxA) activity).updateFooter("加载失败，点击重试", false);
        }
    }
}
