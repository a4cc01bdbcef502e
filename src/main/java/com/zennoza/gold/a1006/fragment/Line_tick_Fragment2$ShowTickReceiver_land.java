/*
 * Does the same as the portrait tick receiver: it passes each broadcast's PriceData, with no
 * action check, to the shared tickHandler as message 903.
 */
package com.zennoza.gold.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

public class Line_tick_Fragment2$ShowTickReceiver_land extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PriceData pricedata = (PriceData) intent
				.getSerializableExtra("PriceData");

		Message msg = Line_tick_Fragment2.tickHandler.obtainMessage();
		msg.what = 903;
		msg.obj = pricedata;
		Line_tick_Fragment2.tickHandler.sendMessage(msg);
	}
}
