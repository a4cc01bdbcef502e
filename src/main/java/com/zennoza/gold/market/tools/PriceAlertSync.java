/*
 * Fetches the account's price alerts from the server and upserts them into the local
 * AlertPriceDao. start() records the account key and callback, then calls loadAlerts().
 * loadAlerts() builds a signed request, and when the reply code is "0" it stores the list and
 * calls applyAlerts(). applyAlerts() maps each entry to an AlertPrice, saves it keyed by code, and
 * calls the callback only when an entry exists for the account key. Errors and non-zero codes are
 * dropped silently, so the callback is simply never called.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.AlertPrice;
import com.zennoza.gold.m121.data.AlertPrice2;
import com.zennoza.gold.m121.database.AlertPriceDao;

import java.util.List;

import rx.Subscriber;

/**
 * 从服务器获取价格提醒数据并保存到本地
 */
public class PriceAlertSync {
	private Context context;
	private AlertPriceDao alertStore;
	private VoidCallback syncCallback;
	private List<AlertPrice2> priceWarns;
	private String accountKey;

	public void start(Context context, String accountKey,
			final VoidCallback syncCallback) {
		this.accountKey = accountKey;
		this.syncCallback = syncCallback;
		this.loadAlerts(context);
	}

	public void loadAlerts(Context context) {
		this.context = context;
		// applyAlerts() and saveAlert() use this store, so loadAlerts() has to run before either
		// of them.
		this.alertStore = new AlertPriceDao(context);
		// 获取参数sign
		String deviceId = SignUtil.getDeviceId(context);
		String packageName = context.getPackageName();
		if(packageName==null || "".equals(packageName)){
			packageName = "com.zennoza.gold";
		}
		String account = AccountUtils.getUserId(context);
		// The signature hashes the package name, "android", the account and the device id joined
		// without separators. The same values are also sent as separate parameters below.
		String signTour = SignUtil.hash(packageName+"android"+account+deviceId);
		
		String id = "YOUR_APP_ID";
		Subscriber<RestModel.PriceWarn> subscriber = new Subscriber<RestModel.PriceWarn>() {
			@Override
			public void onNext(RestModel.PriceWarn pw) {
				this.onPriceWarn(pw);
			}

			@Override
			public void onCompleted() {
			}

			// A failed request leaves priceWarns as it was and does not call the callback.
			@Override
			public void onError(Throwable e) {
			}

			public void onPriceWarn(RestModel.PriceWarn pw) {
				if ("0".equals(pw.code)) {
					priceWarns = pw.warn;
					applyAlerts();
				}
			}
		};
		ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(context)
				.getPriceWarn(id, packageName, "android", account, deviceId, signTour), subscriber);
	}

	public void applyAlerts() {
		// Stays null until a reply with code "0" arrives.
		if (priceWarns != null) {
			alertStore.open();
			for (int i = 0; i < priceWarns.size(); i++) {
				AlertPrice ap = new AlertPrice();
				AlertPrice2 ap2 = priceWarns.get(i);
				ap.setKey(ap2.excode);
				ap.setCode(ap2.code);
				// Shown as "<exchange name>-<code name>".
				ap.setName(ap2.excode_name+"-"+ap2.code_name);
				ap.setDf("2");
				ap.setAlertabove(ap2.up);
				// An alert is enabled for any value other than exactly "0". For example, up "1850"
				// sets the state to true and up "0" sets it to false. The same rule applies to
				// down and rate.
				ap.setAlertabove_state(ap2.up.equals("0") ? false : true);
				ap.setAlertbelow(ap2.down);
				ap.setAlertbelow_state(ap2.down.equals("0") ? false : true);
				ap.setAlertchange100(ap2.rate);
				ap.setAlertchange100_state(ap2.rate.equals("0") ? false : true);
				saveAlert(ap);
			}
			// Uses the same exists() lookup as saveAlert, here with the account key, and closes
			// the store only after this check.
			if (syncCallback != null && !TextUtils.isEmpty(accountKey)
					&& alertStore.exists(accountKey)) {
				syncCallback.onDone();
			}
			alertStore.close();
		}
	}

	private void saveAlert(final AlertPrice ap) {
		// Matches by code, so when the list holds the same code twice, the later entry overwrites
		// the earlier one.
		if (alertStore.exists(ap.getCode())) {
			alertStore.update(ap.getCode(), ap);
		} else {
			alertStore.insert(ap);
		}
	}
}
