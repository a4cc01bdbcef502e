/*
 * Takes the PriceData carried by any broadcast it gets, with no action check, and sends it to
 * Line_tick_Fragment2's shared tickHandler as message 903.
 */
package com.zennoza.gold.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

public class Line_tick_Fragment2$ShowTickReceiver extends BroadcastReceiver {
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
