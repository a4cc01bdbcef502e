/*
 * Lists the user's price alerts from the server and mirrors them into the local alert database.
 * Each resume sends a signed list request whose LoadAlertsCallback is given this activity.
 * buildAlertList then turns remoteAlerts into AlertData rows, saves each one and refreshes the
 * adapter. Tapping a row opens AlertPriceA, and removeAlert deletes the alert locally and zeroes
 * it on the server.
 */
package com.zennoza.gold.a1006.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuListView;
import com.zennoza.gold.market.data.AlertData;
import com.zennoza.gold.market.data.AlertPrice2;
import com.zennoza.gold.a1006.db.AlertDbHelper;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertBoxA extends BaseActivity {

    private AlertDbHelper priceDb;
    List<AlertData> alerts;
    private AlertAdapter adapter;
    private SwipeMenuListView listView;
    LayoutInflater inflater;
    /**
     * Read by buildAlertList; null or empty is treated as no alerts on the server.
     */
    List<AlertPrice2> remoteAlerts;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(AlertBoxA.this);
        // Reloading on each resume picks up changes saved in AlertPriceA once the user returns.
        requestPriceAlerts();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(AlertBoxA.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean sub;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                sub = true;
                break;
            default:
                sub = super.onOptionsItemSelected(item);
                break;

        }

        return sub;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The no-title window feature must be requested before content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_box);
        TextView topbar = (TextView)findViewById(R.id.top_bar);
        topbar.setText("预警管理");
        inflater = LayoutInflater.from(this);
        priceDb = new AlertDbHelper(getAppContext());
        setupListView();
    }

    private void setupListView() {

        listView = (SwipeMenuListView)findViewById(R.id.alertList);
        adapter = new AlertAdapter(this, getAppContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlertItemClickListener(this));
        AlertMenuCreator creator = new AlertMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new AlertMenuItemClickListener(this));
    }

    /**
     * Names are stored as "exchange name-code name", so "A-B" gives ex_name "A" and name "B"; a
     * name without a hyphen has no temp[1]. No price extra is sent, so AlertPriceA loads the quote
     * itself.
     */
    void openAlertDetail(AlertData alert) {
        final String[] temp = alert.getName().split("\\-");
        Intent intent = new Intent(getAppContext(), AlertPriceA.class);
        intent.putExtra("code", alert.getCode());
        intent.putExtra("ex", alert.getExchangeCode());
        intent.putExtra("ex_name", temp[0]);
        intent.putExtra("name", temp[1]);
        startActivity(intent);
    }

    /**
     * The package name falls back to the app's id when empty, so the signed value is never blank.
     */
    final void requestPriceAlerts() {

        String t = ApiUtil.currentTime(getAppContext());
        String bundleId = getPackageName();
        if (bundleId == null || "".equals(bundleId)) {
            bundleId = "com.zennoza.gold";
        }
        String token = DeviceUtils.getDeviceId(getAppContext());
        // The signature covers package name, platform, device id and time in that order.
        String myToken = ApiUtil.sign(bundleId + "android" + token + t);
        ApiClient.getInstance().listPriceAlert("YOUR_APP_KEY", bundleId, "android", token, t, myToken, new LoadAlertsCallback(this));

    }

    public void buildAlertList() {

        if (remoteAlerts == null || remoteAlerts.size() == 0) {
            // An empty server list wipes the local database; the in-memory list and adapter are
            // left unchanged.
            clearDb();
        } else {
            if (alerts == null) {
                alerts = new ArrayList<AlertData>();
            }

            if (alerts.size() > 0) {
                alerts.clear();
            }
            for (int i=0; i<remoteAlerts.size(); i++) {
                AlertData alertData = new AlertData();
                AlertPrice2 price2 = remoteAlerts.get(i);
                alertData.setExchangeCode(price2.excode);
                alertData.setCode(price2.code);
                alertData.setName(price2.excode_name + "-" + price2.code_name);
                alertData.setType("2");
                alertData.setUpPrice(price2.up);
                // A threshold of "0" means that check is off, so an up price of "0" gives
                // upEnabled false.
                alertData.setUpEnabled(price2.up.equals("0") ? false : true);
                alertData.setDownPrice(price2.down);
                alertData.setDownEnabled(price2.down.equals("0") ? false : true);
                alertData.setRate(price2.rate);
                alertData.setRateEnabled(price2.rate.equals("0") ? false : true);
                saveAlert(alertData);
                alerts.add(alertData);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void saveAlert(AlertData data) {

        // Rows are keyed by code alone: an existing code is updated, otherwise a new row is
        // inserted, with the database opened and closed around each save.
        priceDb.open();
        if (priceDb.exists(data.getCode())) {
            priceDb.update(data.getCode(), data);
        } else {
            priceDb.insert(data);
        }
        priceDb.close();

    }

    private void clearDb() {
        priceDb.open();
        priceDb.clearAll();
        priceDb.close();
    }

    final void removeAlert(AlertData alert) {
        priceDb.open();
        priceDb.removeAlert(alert.getExchangeCode(), alert.getCode());
        priceDb.close();

        //服务端那边清空
        String token = DeviceUtils.getDeviceId(getAppContext());
        String t = ApiUtil.currentTime(getAppContext());
        // The name is split the same way as in openAlertDetail to send the exchange and code
        // names.
        String[] temp = alert.getName().split("\\-");
        String packageName = getPackageName();
        if (packageName == null || "".equals(packageName)) {
            packageName = "com.zennoza.gold";
        }
        // The "000" matches the three "0" thresholds sent below, which buildAlertList reads back
        // as all checks off.
        String sign = ApiUtil.sign(packageName + "android" + token + alert.getExchangeCode() + alert.getCode() + "000" + t);

        ApiClient.getInstance().updatePriceAlert("YOUR_APP_KEY", packageName, "android", token,
                alert.getExchangeCode(), temp[0], alert.getCode(), temp[1], "0", "0", "0", t, sign, new RemoveAlertsCallback(this));

    }

}
