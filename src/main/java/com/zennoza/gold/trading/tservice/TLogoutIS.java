/*
 * Calls TradeSync.logout once for each intent on the IntentService worker thread, without reading
 * the intent's contents.
 */
package com.zennoza.gold.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.zennoza.gold.trading.service.TradeSync;

public class TLogoutIS extends IntentService {

	public TLogoutIS() {
		super("TLogoutIS");
	}

	public TLogoutIS(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TradeSync.logout(getApplicationContext());
	}

}
