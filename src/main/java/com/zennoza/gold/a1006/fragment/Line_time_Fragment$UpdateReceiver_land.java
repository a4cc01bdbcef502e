/*
 * Reads the PriceData extra from a price broadcast and posts it to the chart fragment's shared
 * static handler with code 903, exactly as the other receiver does.
 */
package com.zennoza.gold.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

/**
 * 接收报价广播，交给分时图的handler处理
 */

public class Line_time_Fragment$UpdateReceiver_land extends
		BroadcastReceiver {
	@Override
	public void onReceive(Context mcontext, Intent minent) {
		PriceData priceData = (PriceData) minent
				.getSerializableExtra("PriceData");
		Message message = Line_time_Fragment.handler.obtainMessage();
		// Same code as the other receiver, so the handler treats both quotes alike.
		message.what = 903;
		message.obj = priceData;
		Line_time_Fragment.handler.sendMessage(message);
	}
}
