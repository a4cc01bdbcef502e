/*
 * Runs a once-per-second heartbeat on a Timer thread that keeps the trading login alive and polls
 * data. Each tick first checks whether the app is in the background; if so it clears the token and
 * stops for that tick. Otherwise it checks whether the network is up. Online, it checks the
 * session on every seventh count and polls by TradeUtil's response type on even counts. Offline
 * while logged in, it clears the token and broadcasts an active-cut state.
 */
package com.zennoza.gold.trading.tservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.trading.service.LoadingToast;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeSync;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.BroadcastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class TLoginHeartBeatS extends Service {
	private Context appContext;
	private TimerTask heartBeatTask;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and only runs while started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this.getApplicationContext();
		// The toast is created before the timer starts because the first tick runs at once and may
		// show it.
		LoadingToast.getInstance().createToast(appContext.getApplicationContext());
		timer = new Timer();

		heartBeatTask = new HeartBeatTask();
		// With a delay of 0 and a period of 1000 ms, the first tick fires at once and then once
		// per second, on the Timer's own thread rather than the main thread.
		timer.schedule(heartBeatTask, 0, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Ticks are stopped before the shared toast is dismissed and reset, so no tick can show it
		// again afterwards.
		if (heartBeatTask != null) {
			heartBeatTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		LoadingToast.getInstance().dismiss();
		LoadingToast.getInstance().reset();
		super.onDestroy();
	}

	final class HeartBeatTask extends TimerTask {
		/**
		 * This count drives both the session check (multiples of 7) and polling (even values). It
		 * is reset to 0 when the app is in the background or offline.
		 */
		private long beatCount = 0;

		@Override
		public void run() {
			// Because the count is reset here, the first tick after returning to the foreground
			// runs the session check at once.
			if (MyApplication.appIsBackround) {
				LoadingToast.getInstance().dismiss();
				beatCount = 0;
				LoginSession.clearToken(appContext);
				return;
			}
			if (NetworkUtils.isNetworkAvailable(appContext)) {
				// The check comes before the increment, so it runs at counts 0, 7, 14 and so on.
				if (0 == beatCount % 7
						&& LoginUtils.isLoggedIn(appContext)) {
					if (LoginSession.hasAccountAndToken(appContext)) {
						TradeSync.activate(appContext);
					} else {
						LoadingToast.getInstance().show(appContext.getApplicationContext());
						BroadcastHelper.sendUserStateChange(appContext, "userStateTypeLogOut");
						TradeSync.syncAccount(appContext, "2");
						// Adding 4 brings the next check forward. From count 0 the value becomes
						// 4, then 5 after the increment, and it reaches 7 on the third tick after
						// this one instead of the seventh.
						beatCount = beatCount + 4;
					}
				}
				beatCount++;
				// Polling runs on even counts, roughly every two seconds. Type 3 fetches prices
				// and also syncs the order list.
				if (0 == beatCount % 2) {
					if (1 == TradeUtil.getResponseType(appContext)) {
						TradeSync.fetchPrices(appContext);
					} else if (2 == TradeUtil.getResponseType(appContext)
							&& LoginSession.hasAccountAndToken(appContext)) {
						TradeSync.fetchOrders(appContext);
					} else if (3 == TradeUtil.getResponseType(appContext)) {
						TradeSync.fetchPrices(appContext);
						TradeSync.syncOrderList(appContext, "1");
					}
				}
			} else {
				// This runs on every offline tick for as long as LoginUtils reports a login.
				// Resetting the count makes the session check fire as soon as the network returns.
				if (LoginUtils.isLoggedIn(appContext)) {
					beatCount = 0;
					LoadingToast.getInstance().show(appContext.getApplicationContext());
					LoginSession.clearToken(appContext);
					BroadcastHelper.sendUserStateChange(appContext,
							"userStateTypeActiveCut");
				}
			}
		}
	};
}
